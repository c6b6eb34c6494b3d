package com.garneto.cache;

import java.io.Serializable;

import org.springframework.cache.Cache;
import org.thymeleaf.cache.ICache;
import org.thymeleaf.cache.ICacheEntryValidityChecker;

/**
 * Adapter class that exposes a Spring Cache to the API of
 * Thymeleaf's ICache.
 * <p>
 * Values are stored wrapped in a serializable entry that records the time they were put.
 */
final class SpringCacheToThymeleafCacheAdapter<K, V> implements ICache<K,V> {

    /**
     * The backing Spring cache. Entries put through this adapter are CacheEntry wrappers, never
     * raw values.
     */
    private final Cache cache;

    /*
     * We will use our own specific cache entry implementation in order to provide support
     * for the validity check functionality, which needs the time the entry was created.
     */
    private static final class CacheEntry<V> implements Serializable {

        private static final long serialVersionUID = -8551168193249258741L;

        private final V value;
        private final long timestamp;

        public CacheEntry(V value) {
            super();
            this.value = value;
            // Creation time in epoch millis. It is handed to validity checkers so they can judge
            // the entry's age.
            this.timestamp = System.currentTimeMillis();
        }

        public V getValue() {
            return this.value;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

    }

    public SpringCacheToThymeleafCacheAdapter(Cache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public void put(K key, V value) {
        this.cache.put(key, new CacheEntry<>(value));
    }

    @Override
    public V get(K key) {
        // A typed get on a Spring cache throws if the stored value is not a CacheEntry. Anything
        // else writing to this cache must store wrappers too.
        CacheEntry<V> cacheEntry = this.cache.get(key, CacheEntry.class);
        if (cacheEntry == null) {
            return null;
        }
        return cacheEntry.getValue();
    }

    @Override
    public V get(K key, ICacheEntryValidityChecker<? super K, ? super V> validityChecker) {
        CacheEntry<V> cacheEntry = this.cache.get(key, CacheEntry.class);
        if (cacheEntry == null) {
            return null;
        }
        final V value = cacheEntry.getValue();
        // A null checker means every hit counts as valid.
        if (validityChecker != null &&
            !validityChecker.checkIsValueStillValid(key, value, cacheEntry.getTimestamp())) {
            // A stale entry reads as a miss but stays in the cache until it is evicted or cleared.
            return null;
        }
        return value;
    }

    @Override
    public void clear() {
        this.cache.clear();
    }

    @Override
    public void clearKey(K key) {
        this.cache.evict(key);
    }

}
