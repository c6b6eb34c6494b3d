/*
 * Covers CollectionUtils helpers that tolerate bad input. Splitting keeps empty pieces and returns
 * null for an empty string. Access by index, key or position gives null instead of throwing.
 * Merges, copies and filters return new collections or null, and URI query parameters are added to
 * a parameter map without blanks and without changing the input map.
 */
package com.garneto.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.springframework.web.util.UriComponentsBuilder;

public class CollectionUtilsTest {

    @Test
    public void splitKeepsEmptyPiecesAndGivesNullForNothing() {
        // The empty piece between the two commas is kept; containsOnly ignores order because the
        // result is a set.
        assertThat(CollectionUtils.splitToSet("a,,b", ",")).containsOnly("a", "", "b");
        // An empty separator leaves the string whole instead of splitting it between characters.
        assertThat(CollectionUtils.splitToSet("a,b", "")).containsExactly("a,b");
        assertThat(CollectionUtils.splitToSet("", ",")).isNull();
    }

    @Test
    public void optionalAccessGivesNullInsteadOfFailing() {
        List<String> list = Arrays.asList("a", "b");
        assertThat(CollectionUtils.first(list)).isEqualTo("a");
        assertThat(CollectionUtils.last(list)).isEqualTo("b");
        // Both a negative index and one past the end give null instead of throwing.
        assertThat(CollectionUtils.<String>opt(list, -1)).isNull();
        assertThat(CollectionUtils.<String>opt(list, 2)).isNull();
        assertThat(CollectionUtils.<String>opt(Collections.<String>emptyList(), 0)).isNull();
        // Index 2 lies past the end of the two-element set, and index 1 past the end of the
        // one-element array, so both give null.
        assertThat(CollectionUtils.<String>opt(new HashSet<>(list), 2)).isNull();
        assertThat(CollectionUtils.<String>opt(new String[]{"a"}, 1)).isNull();
        assertThat(CollectionUtils.<String, String>get(null, "k")).isNull();
        // ConcurrentHashMap.containsKey throws on a null key, but this helper returns false.
        assertThat(CollectionUtils.containsKey(new ConcurrentHashMap<String, String>(), null)).isFalse();
        // An empty array value counts as no value.
        assertThat(CollectionUtils.<String, String>optValue(Collections.singletonMap("k", new String[0]), "k")).isNull();
    }

    @Test
    public void mergesAndCopies() {
        Map<String, Integer> first = new HashMap<>(Collections.singletonMap("a", 1));
        Map<String, Integer> merged = CollectionUtils.merge(first, Collections.singletonMap("a", 2));
        // On a shared key the later map wins, and the result is a new map rather than the first
        // one changed.
        assertThat(merged).containsOnly(entry("a", 2)).isNotSameAs(first);
        // Nulls are dropped, both inside the array and from the null second argument.
        assertThat(CollectionUtils.merge(new String[]{"a", null}, null)).containsExactly("a");
        // Duplicates survive a list merge, and only null is dropped, so "a" appears twice.
        assertThat(CollectionUtils.merge(Arrays.asList("a", "b"), Arrays.asList("a", null))).containsExactly("a", "b", "a");

        Set<String> set = new HashSet<>();
        assertThat(CollectionUtils.asSet(set)).isSameAs(set);
        assertThat(CollectionUtils.push(new String[]{"a"}, "b")).containsExactly("a", "b");
        // When nothing matches, the result is null, not an empty list.
        assertThat(CollectionUtils.filter(Arrays.asList("a", "b"), "c"::equals)).isNull();
        // distinct keeps the first element for each key, so "cd", with the same length 2 as "ab",
        // is dropped.
        assertThat(CollectionUtils.distinct(Arrays.asList("ab", "cd", "e"), String::length)).containsExactly("ab", "e");
        // Null input gives a new, empty ArrayList.
        assertThat(CollectionUtils.toList(null)).isInstanceOf(ArrayList.class).isEmpty();

        Map<String, String> withNull = new HashMap<>();
        withNull.put("gone", null);
        // The key is removed because its value is null, so the map ends empty.
        CollectionUtils.nullify(withNull, "gone");
        assertThat(withNull).isEmpty();
    }

    @Test
    public void queryParametersAreAddedWithoutBlanks() {
        Map<String, String[]> parameters = Collections.singletonMap("a", new String[]{"1"});

        Map<String, String[]> result = CollectionUtils.applyParametersFromUri(parameters,
                UriComponentsBuilder.fromUriString("/x?a=2&b=&c=3").build());

        // Values from the URI are appended after the existing ones, giving "1" then "2".
        assertThat(result.get("a")).containsExactly("1", "2");
        // b has an empty value and is skipped.
        assertThat(result).doesNotContainKey("b");
        assertThat(result.get("c")).containsExactly("3");
        // The input map is unchanged, so the result is a separate map.
        assertThat(parameters.get("a")).containsExactly("1");
        // A URI with no query gives null instead of a copy.
        assertThat(CollectionUtils.applyParametersFromUri(parameters, UriComponentsBuilder.fromUriString("/x").build())).isNull();
    }

    private static <K, V> org.assertj.core.data.MapEntry<K, V> entry(K key, V value) {
        return org.assertj.core.data.MapEntry.entry(key, value);
    }
}
