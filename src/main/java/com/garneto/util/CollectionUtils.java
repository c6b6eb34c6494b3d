/*
 * Static helpers for collections, arrays, maps and Spring multi-value maps that mostly answer
 * null, zero, false or the input itself when given null instead of throwing. Many overloads build
 * on one another: the first methods delegate to opt, which relies on checkIndex; the merge
 * overloads gather elements through addAllIfNotNull and addIf; and applyParametersFromUri feeds
 * query values through put and push. There is no shared state, and the private constructor keeps
 * the class from being instantiated. Some conversions are handed to ConversionUtils and
 * MorePredicates.
 */
package com.garneto.util;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponents;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A null or empty string gives null, and an empty delimiter gives a one-element set holding
     * the whole string. Otherwise Guava splits on the literal delimiter, keeping empty pieces, and
     * the HashSet drops duplicates and order; for example "a,,a" with "," gives {"a", ""}.
     */
    public static Set<String> splitToSet(String string, String delimiter) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(string)) {
            return null;
        }

        if (org.apache.commons.lang3.StringUtils.isEmpty(delimiter)) {
            return Collections.singleton(string);
        }

        List<String> list = Splitter.on(delimiter).splitToList(string);

        if (org.springframework.util.CollectionUtils.isEmpty(list)) {
            return null;
        }

        return new HashSet<>(list);
    }

    /**
     * A null or empty map returns null before any lookup, so a null key reaches only a non-empty
     * map.
     */
    public static <K, V> V get(@Nullable Map<K, V> properties, @Nullable K propertyName) {
        if (isEmpty(properties)) {
            return null;
        }
        return properties.get(propertyName);
    }

    public static boolean isEmpty(@Nullable Iterable iterable) {
        if (null == iterable) {
            return true;
        }
        // Counts as empty when a fresh iterator has no first element; no element is consumed.
        return !iterable.iterator().hasNext();
    }

    public static boolean isEmpty(@Nullable Map map) {
        if (null == map) {
            return true;
        }
        return map.isEmpty();
    }

    @Nullable
    public static <T> Set<T> asSet(@Nullable Iterable<T> iterable) {
        if (null == iterable) {
            return null;
        }

        // A Set argument comes back as the same instance, so changes to the result change the
        // caller's set; anything else is copied into a new HashSet.
        if (iterable instanceof Set) {
            return (Set<T>) iterable;
        }

        Set<T> result = new HashSet<>();
        Iterables.addAll(result, iterable);
        return result;
    }

    /**
     * Collection arguments resolve to this more specific overload at compile time, with the same
     * same-instance rule for sets.
     */
    @Nullable
    public static <T> Set<T> asSet(@Nullable Collection<T> collection) {
        if (null == collection) {
            return null;
        }

        if (collection instanceof Set) {
            return (Set<T>) collection;
        }

        return new HashSet<>(collection);
    }

    public static <T> boolean containsKey(@Nullable Map<T, ?> map, @Nullable T key) {
        if (null == map) {
            return false;
        }

        // Any NullPointerException the map throws during the lookup is reported as false.
        try {
            return map.containsKey(key);
        } catch (NullPointerException e) {
            // ConcurrentHashMap doesn't allow for null keys
            return false;
        }
    }

    public static <T> int length(@Nullable T[] array) {
        if (null == array) {
            return 0;
        }

        return array.length;
    }

    public static int size(@Nullable Map<?, ?> map) {
        if (null == map) {
            return 0;
        }

        return map.size();
    }

    /**
     * checkIndex rejects negative indexes, indexes past the end and null arrays, since
     * commons-collections counts a null array as size 0. A null element stored at the index also
     * gives null.
     */
    public static <T> T opt(T[] array, int index) {
        if (!checkIndex(array, index)) {
            return null;
        }

        return array[index];
    }

    public static <T> T first(T[] array) {
        return opt(array, 0);
    }

    /**
     * A List argument picks this overload and uses direct get; other collections fall to the
     * iterating overload below.
     */
    public static <T> T first(List<T> collection) {
        return opt(collection, 0);
    }

    public static <T> T first(Collection<T> collection) {
        return opt(collection, 0);
    }

    /**
     * A null list, a negative index or an index past the end gives null.
     */
    public static <T> T opt(List<T> collection, int index) {
        if (null == collection || index < 0) {
            return null;
        }

        if (index >= collection.size()) {
            return null;
        }

        return collection.get(index);
    }

    /**
     * Walks the collection in iteration order, counting positions until it reaches index. For a
     * HashSet, "index 0" is just whatever the iterator yields first.
     */
    public static <T> T opt(Collection<T> collection, int index) {
        if (!checkIndex(collection, index)) {
            return null;
        }

        int i = 0;
        for (T t : collection) {
            if (i == index) {
                return t;
            }
            i++;
        }

        return null;
    }

    /**
     * Mutates and returns the same result map, which must be non-null; a null added map leaves it
     * untouched.
     */
    @NotNull
    public static <K, V> Map<K, V> putAll(@NotNull Map<K, V> result, @Nullable Map<K, V> added) {
        if (null == added) {
            // nothing to do
            return result;
        }

        result.putAll(added);
        return result;
    }

    /**
     * Builds a new HashMap, so neither input changes; map2 is copied last and wins on shared keys,
     * e.g. {a=1} and {a=2, b=3} give {a=2, b=3}.
     */
    @NotNull
    public static <K, V> Map<K, V> merge(@Nullable Map<K, V> map1, @Nullable Map<K, V> map2) {
        Map<K, V> result = new HashMap<>();

        if (null != map1) {
            result.putAll(map1);
        }

        if (null != map2) {
            result.putAll(map2);
        }

        return result;
    }

    /**
     * Elements the function maps to null stay in the result as null entries.
     */
    @Nullable
    public static <T, R> List<R> convert(@Nullable Collection<T> collection, @NotNull Function<T, R> function) {
        if (null == collection) {
            return null;
        }

        return collection.stream()
                .map(function)
                .collect(Collectors.toList());
    }

    @Nullable
    public static <T, R> List<R> convert(@Nullable T[] array, @NotNull Function<T, R> function) {
        if (null == array) {
            return null;
        }
        return convert(Arrays.asList(array), function);
    }

    /**
     * Each element of both arrays is passed through addIfNotNull into a new LinkedList, so the
     * result is an empty list when both arrays are null.
     */
    @Nullable
    public static <T> List<T> merge(@Nullable T[] firstList, @Nullable T[] otherList) {
        List<T> result = new LinkedList<>();
        addAllIfNotNull(result, firstList);
        addAllIfNotNull(result, otherList);
        return result;
    }

    /**
     * Only an explicit null varargs array returns firstList itself; a call with no extra sets
     * still builds a new HashSet. Null sets are skipped, and every element passes through
     * addIfNotNull.
     */
    @SafeVarargs
    @Nullable
    public static <T> Set<T> merge(@Nullable Set<T> firstList, @Nullable Set<T>... otherLists) {
        if (null == otherLists) {
            return firstList;
        }

        Set<T> result = new HashSet<>();
        addAllIfNotNull(result, firstList);

        for (Set<T> list : otherLists) {
            addAllIfNotNull(result, list);
        }

        return result;
    }

    /**
     * Works like the set merge but keeps order and duplicates, e.g. [a, b] merged with [b, c]
     * gives [a, b, b, c].
     */
    @SafeVarargs
    @Nullable
    public static <T> List<T> merge(@Nullable List<T> firstList, @Nullable List<T>... otherLists) {
        if (null == otherLists) {
            return firstList;
        }

        List<T> result = new LinkedList<>();
        addAllIfNotNull(result, firstList);

        for (List<T> list : otherLists) {
            addAllIfNotNull(result, list);
        }

        return result;
    }

    /**
     * Returns the first match in iteration order; a matching null element is indistinguishable
     * from no match.
     */
    @Nullable
    public static <T> T find(@Nullable Iterable<T> collection, @Nullable Predicate<T> predicate) {
        if (null == collection || null == predicate) {
            return null;
        }

        for (T item : collection) {
            if (predicate.test(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Both branches return a new sorted copy and leave the input list unchanged. Without a
     * comparator, Guava's arbitrary ordering sorts by object identity rather than by value.
     */
    @Nullable
    public static <T> List<T> sort(@Nullable List<T> list, @Nullable Comparator<T> comparator) {
        if (null == list) {
            return null;
        }

        if (null != comparator) {
            return Ordering.from(comparator).sortedCopy(list);
        }

        return Ordering.arbitrary().sortedCopy(list);
    }

    @NotNull
    public static <T> List<T> defaultList(@Nullable List<T> list) {
        return ConversionUtils.defaultObject(list, ArrayList.class);
    }

    /**
     * A negative index is rejected before the size check.
     */
    public static <T> boolean checkIndex(T[] array, int index) {
        if (index < 0) {
            return false;
        }

        return org.apache.commons.collections4.CollectionUtils.size(array) > index;
    }

    /**
     * A null collection is rejected explicitly before commons-collections counts its size.
     */
    public static <T> boolean checkIndex(Collection<T> collection, int index) {
        if (index < 0) {
            return false;
        }

        if (null == collection) {
            return false;
        }

        return org.apache.commons.collections4.CollectionUtils.size(collection) > index;
    }

    /**
     * Collection.remove drops at most one matching element, and the same collection is returned.
     * Only a NullPointerException is swallowed.
     */
    public static <T> Collection<T> remove(@Nullable Collection<T> collection, @Nullable T object) {
        if (null != collection) {
            try {
                collection.remove(object);
            } catch (NullPointerException ignored) {
                // collection doesn't support null values
            }
        }

        return collection;
    }

    /**
     * Each key gets a one-element value list, including a null value. LinkedMultiValueMap keeps
     * the source map's iteration order.
     */
    @Nullable
    public static <K, V> MultiValueMap<K, V> convert(@Nullable Map<K, V> map) {
        if (null == map) {
            return null;
        }

        MultiValueMap<K, V> result = new LinkedMultiValueMap<>();

        for (K key : map.keySet()) {
            V value = map.get(key);
            result.add(key, value);
        }
        return result;
    }

    /**
     * Allocates a new array one longer and leaves the original untouched, e.g. ["a"] plus "b"
     * gives ["a", "b"].
     */
    public static String[] push(String[] array, String push) {
        String[] longer = new String[array.length + 1];
        System.arraycopy(array, 0, longer, 0, array.length);
        longer[array.length] = push;
        return longer;
    }

    /**
     * Blank keys and values are ignored. An existing entry is replaced by a longer copy from push
     * rather than written into, so any reference to the old array keeps its old contents.
     */
    public static void put(@NotNull Map<String, String[]> parameters, @Nullable String key, @Nullable String value) {
        if (org.apache.commons.lang3.StringUtils.isBlank(key) || org.apache.commons.lang3.StringUtils.isBlank(value)) {
            return;
        }

        String[] parts = parameters.get(key);

        if (null == parts) {
            parts = new String[]{value};
            parameters.put(key, parts);
        } else {
            parameters.put(key, push(parts, value));
        }
    }

    /**
     * A null or empty query map returns null, not the given parameters. The parameters are copied
     * into a new HashMap, and put only replaces arrays, so the caller's map and arrays stay
     * unchanged. For example, {q=[a]} with query values q=b and q=" " gives {q=[a, b]}, because
     * the blank value is dropped.
     */
    public static Map<String, String[]> applyParametersFromUri(@Nullable Map<String, String[]> parameters,
                                                               @Nullable MultiValueMap<String, String> map) {
        if (null == map || map.size() == 0) {
            return null;
        }

        Map<String, String[]> params;
        if (null == parameters) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(parameters);
        }

        for (String key : map.keySet()) {
            if (null == key) {
                continue;
            }

            List<String> parts = map.get(key);
            if (null == parts) {
                continue;
            }

            for (String part : parts) {
                put(params, key, part);
            }
        }

        return params;
    }

    /**
     * Null components return the parameters unchanged, but an empty query yields null through the
     * overload above.
     */
    public static Map<String, String[]> applyParametersFromUri(@Nullable Map<String, String[]> parameters,
                                                               @Nullable UriComponents components) {
        if (null == components) {
            return parameters;
        }

        return applyParametersFromUri(parameters, components.getQueryParams());
    }

    /**
     * Each array element becomes a separate value, appended after any values the destination
     * already holds for that key.
     */
    public static void copy(@Nullable Map<String, String[]> source, @NotNull MultiValueMap<String, String> destination) {
        if (null == source) {
            return;
        }

        for (String sourceKey : source.keySet()) {
            String[] parts = source.get(sourceKey);
            for (String part : parts) {
                destination.add(sourceKey, part);
            }
        }
    }

    public static <T> int size(@Nullable T[] array) {
        return null == array ? 0 : array.length;
    }

    public static int size(Collection<?> collection) {
        if (null == collection) {
            return 0;
        }

        return collection.size();
    }

    /**
     * The null predicate case is left to MorePredicates.defaultPredicate. A list with no matches
     * becomes null through nullify, the same result as a null list.
     */
    public static <T> List<T> filter(@Nullable List<T> list, @Nullable Predicate<T> predicate) {
        if (null == list) {
            return null;
        }

        return nullify(
                list.stream()
                        .filter(MorePredicates.defaultPredicate(predicate))
                        .collect(Collectors.toList()));
    }

    /**
     * The key is removed when it maps to null or is absent, so a key held with a null value is
     * taken out.
     */
    public static <TKey, TValue> void nullify(@Nullable Map<TKey, TValue> map, TKey key) {
        if (null == map) {
            return;
        }

        TValue v = map.get(key);

        if (null == v) {
            map.remove(key);
        }
    }

    /**
     * An empty or null collection gives null, so callers need to test only for null.
     */
    @Nullable
    public static <T extends Collection> T nullify(@Nullable T collection) {
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(collection)) {
            return null;
        }

        return collection;
    }

    /**
     * The predicate runs only when the collection is non-null, and it may receive a null value.
     * Both paths return the same collection reference.
     */
    public static <K extends Collection<V>, V> K addIf(@Nullable K collection, @Nullable V value, @NotNull Predicate<V> predicate) {
        if (null != collection && predicate.test(value)) {
            collection.add(value);
            return collection;
        }

        return collection;
    }

    public static <K extends Collection<V>, V> K addIfNotNull(@Nullable K collection, @Nullable V value) {
        return addIf(collection, value, MorePredicates::isNotNull);
    }

    public static void addIfNotBlank(@Nullable Collection<String> collection, @Nullable String value) {
        addIf(collection, value, MorePredicates::isNotNullOrBlank);
    }

    public static <T> boolean isNotEmpty(@Nullable Collection<T> collection) {
        return !isEmpty(collection);
    }

    public static <T> boolean isEmpty(@Nullable T[] array) {
        return array == null || 0 == array.length;
    }

    public static <T> boolean isNotEmpty(@Nullable T[] array) {
        return !isEmpty(array);
    }

    /**
     * List and Set arguments resolve to this overload rather than the Iterable one, because
     * Collection is more specific.
     */
    public static <T> boolean isEmpty(@Nullable Collection<T> collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * Relies on the isEmpty check above, so an empty list never reaches get(-1).
     */
    public static <T> T last(@Nullable List<T> list) {
        if (isEmpty(list)) {
            return null;
        }

        return list.get(list.size() - 1);
    }

    public static <V> void addAllIfNotNull(@NotNull Collection<V> result, @Nullable Collection<V> values) {
        if (null == values) {
            return;
        }

        for (V value : values) {
            addIfNotNull(result, value);
        }
    }

    public static <V> void addAllIfNotNull(@NotNull Collection<V> result, @Nullable V[] values) {
        if (null == values) {
            return;
        }

        for (V value : values) {
            addIfNotNull(result, value);
        }
    }

    public static <V> boolean contains(@Nullable Collection<V> collection, V value) {
        if (isEmpty(collection)) {
            return false;
        }

        return collection.contains(value);
    }

    public static void clear(@Nullable Collection<?> tags) {
        if (null == tags) {
            return;
        }

        tags.clear();
    }

    /**
     * Keeps the first object for each distinct property value in encounter order. For example,
     * items A(30), B(30), C(40) keyed by age give [A, C]. Equality comes from DistinctWrapper,
     * which compares only the extracted property.
     */
    public static <TObject, TProperty> List<TObject> distinct(Collection<TObject> collection, Function<TObject, TProperty> propertyFn) {
        if (null == collection) {
            return null;
        }

        return collection.stream()
                .map(new Function<TObject, DistinctWrapper<TObject, TProperty>>() {
                    @Override
                    public DistinctWrapper<TObject, TProperty> apply(TObject o) {
                        return new DistinctWrapper<>(o, propertyFn.apply(o));
                    }
                })
                .distinct()
                .map(new Function<DistinctWrapper<TObject, TProperty>, TObject>() {
                    @Override
                    public TObject apply(DistinctWrapper<TObject, TProperty> wrapper) {
                        return wrapper.object;
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * A null map gives an immutable empty map; otherwise the result is a read-only view, so later
     * changes to the argument show through.
     */
    @NotNull
    public static <K, V> Map<K, V> unmodifiableDefaultMap(@Nullable Map<K, V> map) {
        if (null == map) {
            return Collections.emptyMap();
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * ConversionUtils.optSet turns the collection into a set before the Set overload wraps it.
     */
    @NotNull
    public static <T> Set<T> unmodifiableDefaultSet(@Nullable Collection<T> payloads) {
        return unmodifiableDefaultSet(ConversionUtils.optSet(payloads));
    }

    /**
     * A null set gives an immutable empty set; otherwise the result of ConversionUtils.toSet is
     * wrapped read-only.
     */
    @NotNull
    public static <T> Set<T> unmodifiableDefaultSet(@Nullable Set<T> payloads) {
        if (null == payloads) {
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(ConversionUtils.toSet(payloads));
    }

    /**
     * map.get returns the key's value list, so a missing key yields a null list, which first
     * handles by returning null.
     */
    @Nullable
    public static <K, V> V first(MultiValueMap<K, V> map, K key) {
        if (null == map || map.isEmpty()) {
            return null;
        }

        return first(map.get(key));
    }

    /**
     * An empty array for the key also gives null, because first goes through checkIndex.
     */
    @Nullable
    public static <K, V> V optValue(Map<K, V[]> map, K key) {
        if (null == map) {
            return null;
        }

        V[] vs = map.get(key);

        if (null == vs) {
            return null;
        }

        return first(vs);
    }

    @Nullable
    public static <K, V> String optString(MultiValueMap<K, V> map, K key) {
        // A missing key gives a null value list, which first turns into null before
        // ConversionUtils.optString sees it.
        return ConversionUtils.optString(first(map.get(key)));
    }

    private static class DistinctWrapper<TObject, TProperty> {
        /**
         * Carried unchanged through the stream and returned by distinct's second mapping step.
         */
        @Nullable
        final TObject object;
        @Nullable
        final TProperty property;

        private DistinctWrapper(@Nullable TObject object, @Nullable TProperty property) {
            this.object = object;
            this.property = property;
        }

        // the other wrapper's equals is then called with this property, so two wrappers compare by property
        @Override
        public boolean equals(@Nullable Object otherProperty) {
            return Objects.equal(otherProperty, property);
        }

        @Override
        public int hashCode() {
            // Hashes only the property, so wrappers with equal properties share a bucket, as
            // equals requires.
            return Objects.hashCode(property);
        }
    }

    public static <T> Set<T> toSet(Collection<T> collection) {
        return ConversionUtils.toSet(collection);
    }

    /**
     * Always a new ArrayList, empty for null, so callers can modify it without touching the input.
     */
    @NotNull
    public static <T> List<T> toList(Collection<T> list) {
        if (null == list) {
            return new ArrayList<>();
        }

        return new ArrayList<>(list);
    }

    /**
     * Unlike get, this does the lookup even on an empty map.
     */
    public static <K, V> V opt(Map<K, V> map, K key) {
        if (null == map) {
            return null;
        }

        return map.get(key);
    }

    public static <K, V> V opt(Map<K, ?> model, K key, Class<V> clazz) {
        // The raw value is passed to ConversionUtils.optCast together with the requested class.
        return ConversionUtils.optCast(opt(model, key), clazz);
    }

    public static <V> Collection<V> toCollection(Collection<V> objects) {
        // Returns the new ArrayList built by toList.
        return toList(objects);
    }
}
