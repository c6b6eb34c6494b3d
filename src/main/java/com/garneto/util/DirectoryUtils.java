package com.garneto.util;

import com.zipwhip.util.Directory;
import com.zipwhip.util.ListDirectory;
import com.zipwhip.util.LocalDirectory;

import java.util.Collection;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class DirectoryUtils {

    /**
     * Adds each of the values under the key; null values leave the directory unchanged.
     */
    public static <K, V> void addAll(@NotNull Directory<K, V> directory, @Nullable K key, @Nullable Collection<V> values) {
        if (null == values) {
            return;
        }

        for (V value : values) {
            directory.add(key, value);
        }
    }

    /**
     * A new, empty directory that keeps every value added under a key.
     */
    @NotNull
    public static <K, V> LocalDirectory<K, V> toLocalDirectory() {
        return new ListDirectory<>();
    }
}
