package com.garneto.util;

import org.apache.commons.collections4.keyvalue.AbstractKeyValue;

/**
 * A key and its value that cannot be changed once made.
 */
public class ImmutableKeyValue<K, V> extends AbstractKeyValue<K, V> {

    public ImmutableKeyValue(K key, V value) {
        super(key, value);
    }
}
