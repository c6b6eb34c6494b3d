package com.zipwhip.util;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Stand-in for the com.zipwhip utility library, which no package registry serves: keeps the values
 * of a key in a Set, so an equal value added twice is kept once.
 */
public class SetDirectory<K, V> extends LocalDirectory<K, V> {

    private static final long serialVersionUID = 1L;

    @Override
    protected Collection<V> createCollection() {
        return new LinkedHashSet<>();
    }
}
