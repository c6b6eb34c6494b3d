package com.zipwhip.util;

import java.util.Collection;

/**
 * Stand-in for the com.zipwhip utility library, which no package registry serves.
 */
public class CollectionUtil {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * The first element in iteration order, or null for a null or empty collection.
     */
    public static <T> T first(Collection<T> collection) {
        if (isNullOrEmpty(collection)) {
            return null;
        }
        return collection.iterator().next();
    }
}
