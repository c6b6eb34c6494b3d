package com.zipwhip.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the com.zipwhip utility library, which no package registry serves: keeps every value
 * added under a key, duplicates included, in a List.
 */
public class ListDirectory<K, V> extends LocalDirectory<K, V> {

    private static final long serialVersionUID = 1L;

    @Override
    protected Collection<V> createCollection() {
        return new ArrayList<>();
    }
}
