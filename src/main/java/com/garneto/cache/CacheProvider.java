/*
 * Stores and looks up cached objects by string key.
 */
package com.garneto.cache;

public interface CacheProvider {
    void set(String key, Object value);

    Object get(String key);
}
