package com.zipwhip.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the com.zipwhip utility library, which no package registry serves: a directory kept
 * in memory, in the order its keys were first added. A null key is allowed.
 */
public abstract class LocalDirectory<K, V> implements Directory<K, V> {

    private static final long serialVersionUID = 1L;

    private final Map<K, Collection<V>> values = new LinkedHashMap<>();

    @Override
    public void add(K key, V value) {
        values.computeIfAbsent(key, k -> createCollection()).add(value);
    }

    @Override
    public Collection<V> get(K key) {
        return values.get(key);
    }

    @Override
    public Set<K> keySet() {
        return values.keySet();
    }

    protected abstract Collection<V> createCollection();
}
