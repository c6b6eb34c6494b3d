package com.zipwhip.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

/**
 * Stand-in for the com.zipwhip utility library, which no package registry serves: a map from each
 * key to the values added under it.
 */
public interface Directory<K, V> extends Serializable {

    void add(K key, V value);

    /**
     * The values added under the key, or null when none were.
     */
    Collection<V> get(K key);

    Set<K> keySet();
}
