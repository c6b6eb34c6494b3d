/*
 * Static helpers that turn loosely typed or nullable values into specific types, collections and
 * streams. Most "opt" methods give null when the input cannot be converted, while the "get",
 * "default" and "to" variants give a fallback such as a default value or an empty collection. The
 * collection converters go through toStream, so null or empty input becomes an empty stream. The
 * numeric helpers cover parsing, percentages and rounding, and calculateStarRating scales points
 * into stars before rounding them to one decimal place. The only shared state is the logger, so
 * every method can be called in any order.
 */
package com.garneto.util;

import com.google.common.base.Preconditions;
import com.zipwhip.util.Directory;
import com.zipwhip.util.ListDirectory;
import com.zipwhip.util.LocalDirectory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.KeyValue;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.MultiValueMap;

public class ConversionUtils {

    /**
     * Used only when a Stream.Builder fails to build in toStream(Stream.Builder).
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConversionUtils.class);

    @Nullable
    public static String newUtf8String(byte[] bytes) {
        // The JVM must support UTF-8, so the IllegalStateException branch in newString is not
        // reached from here.
        return newString(bytes, "UTF-8");
    }

    @Nullable
    public static String newString(byte[] bytes, String charsetName) {

        // Null bytes give null instead of an exception from the String constructor.
        if (bytes == null) {
            return null;
        }

        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception whose message is that name.
            throw new IllegalStateException(charsetName, e);
        }
    }

    @Nullable
    public static <T, R> List<R> convert(@Nullable List<T> list, @NotNull Function<T, R> converter) {
        // toStream turns both null and empty input into an empty stream, so a null list gives a
        // new empty list here, never null, despite the annotation.
        return ConversionUtils.toStream(list).map(converter).collect(Collectors.toList());
    }

    @Nullable
    public static <T, R> Collection<R> convert(@Nullable Collection<T> list, @NotNull Function<T, R> converter) {
        // Works the same as the List version, and a null argument gives an empty list; an argument
        // whose static type is List picks that overload instead.
        return ConversionUtils.toStream(list).map(converter).collect(Collectors.toList());
    }

    @NotNull
    public static <T, R> Stream<R> convertedStream(@Nullable Collection<T> collection, @NotNull Function<T, R> converter) {
        // The stream is lazy, so the converter runs only when the caller consumes it.
        return ConversionUtils.toStream(collection)
                .map(converter);
    }

    @Nullable
    public static <T, R> Set<R> convert(@Nullable Set<T> list, @NotNull Function<T, R> converter) {
        // Collecting to a set merges equal results, so three inputs that the converter maps to the
        // same value give a one-element set.
        return convertedStream(list, converter).collect(Collectors.toSet());
    }

    public static Integer optInteger(String value) {
        // Null, empty and whitespace-only strings all give null.
        if (org.apache.commons.lang3.StringUtils.isBlank(value)) {
            return null;
        }

        // isNumeric accepts digits only, so "-5", "+5" and "1.5" give null, as does a number beyond
        // the int range.
        if (org.apache.commons.lang3.StringUtils.isNumeric(value)) {
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static BigDecimal optDecimal(String value) {
        if (org.apache.commons.lang3.StringUtils.isBlank(value)) {
            return null;
        }

        try {
            // BigDecimal accepts signs, fractions and exponents such as "1E3", but not surrounding
            // spaces, so " 1.5" gives null through the catch below.
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Object optDate(String value) {
        // Parses with Joda's full ISO date-time pattern, which includes the time and a zone
        // offset.
        return ConversionUtils.optDate(ISODateTimeFormat.dateTime(), value);
    }

    public static Object optDate(DateTimeFormatter format, String value) {
        if (org.apache.commons.lang3.StringUtils.isBlank(value)) {
            return null;
        }

        // Unlike the number parsers, a non-blank string that does not match the format lets Joda's
        // IllegalArgumentException escape instead of giving null; on success the result is a
        // java.util.Date.
        return format.parseDateTime(value).toDate();
    }

    @Nullable
    public static String toString(@Nullable Object object) {
        return StringUtils.toString(object);
    }

    @Nullable
    public static <T> Set<T> optSet(@Nullable Collection<T> collection) {
        // Null and empty both give null, and an existing Set is returned as the same instance, not
        // copied, so later changes to it show through.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(collection)) {
            return null;
        }

        if (collection instanceof Set) {
            return (Set<T>) collection;
        }

        if (0 == collection.size()) {
            return Collections.emptySet();
        }

        // One element becomes an immutable singleton and larger collections a new mutable HashSet,
        // so callers cannot rely on either mutability.
        if (1 == collection.size()) {
            return Collections.singleton(CollectionUtils.first(collection));
        }

        return new HashSet<>(collection);
    }

    /**
     * Alias for optSet which returns an Empty Set instead of null
     */
    @NotNull
    public static <T> Set<T> toSet(@Nullable Collection<T> collection) {
        // optSet returns null only for null or empty input, which becomes the immutable empty set
        // here.
        Set<T> set = optSet(collection);

        if (null == set) {
            return Collections.emptySet();
        }

        return set;
    }

    @Nullable
    public static <T> Set<T> toSet(@Nullable T[] parameterValues) {
        // Unlike toSet(Collection), a null array gives null, while an empty array gives an empty
        // set.
        if (null == parameterValues) {
            return null;
        }

        if (0 == parameterValues.length) {
            return Collections.emptySet();
        }

        if (1 == parameterValues.length) {
            return Collections.singleton(parameterValues[0]);
        }

        // Duplicates collapse, so {"a", "a", "b"} gives a two-element set.
        return new HashSet<>(Arrays.asList(parameterValues));
    }

    @NotNull
    public static <T> List<T> toList(@Nullable Collection<T> collection) {
        List<T> list = optList(collection);

        if (null == list) {
            return Collections.emptyList();
        }

        return list;
    }

    @Nullable
    public static <T> List<T> optList(@Nullable Collection<T> collection) {
        // A List is returned as the same instance, one element becomes an immutable singleton
        // list, and anything else is copied into an ArrayList in iteration order.
        if (null == collection || collection.isEmpty()) {
            return null;
        }

        if (collection instanceof List) {
            return (List<T>) collection;
        }

        if (1 == collection.size()) {
            return Collections.singletonList(CollectionUtils.first(collection));
        }

        return new ArrayList<>(collection);
    }

    @Nullable
    public static <T> List<T> toList(@Nullable T[] parameterValues) {
        // A null array gives null, but an empty array gives the immutable empty list.
        if (null == parameterValues) {
            return null;
        }

        if (0 == parameterValues.length) {
            return Collections.emptyList();
        }

        if (1 == parameterValues.length) {
            return Collections.singletonList(parameterValues[0]);
        }

        // Arrays.asList is a fixed-size view backed by the array, so writes through the list
        // change the array, and add or remove throw UnsupportedOperationException.
        return Arrays.asList(parameterValues);
    }

    /**
     * Returns the only element of a single-element iterable, null for an empty one, and the object itself otherwise.
     */
    @Nullable
    public static Object optUnwrapCollection(@Nullable Object object) {
        if (null == object) {
            return null;
        }

        if (object instanceof Iterable) {
            // The cast selects the Iterable overload instead of recursing into this one.
            return optUnwrapCollection((Iterable) object);
        }

        return object;
    }

    @Nullable
    public static Object optUnwrapCollection(@Nullable Iterable iterable) {
        if (null == iterable) {
            return null;
        }

        // At most two elements are read, so a long or lazy iterable is never fully traversed: [x]
        // gives x, and [x, y] gives the iterable itself.
        Iterator i = iterable.iterator();

        if (!i.hasNext()) {
            return null;
        }

        Object firstObject = i.next();

        if (!i.hasNext()) {
            return firstObject;
        }

        return iterable;
    }

    @Nullable
    public static <K, V> LocalDirectory<K, V> sortByFunction(@Nullable List<V> list, @NotNull Function<V, K> function) {
        if (null == list) {
            return null;
        }

        LocalDirectory<K, V> result = new ListDirectory();

        // Null elements are skipped before the key function runs, so the function never receives
        // null; the others are added in list order under the key it computes.
        for (V data : list) {
            if (null == data) {
                continue;
            }

            K key = function.apply(data);

            result.add(key, data);
        }

        return result;
    }

    @Nullable
    public static String optString(@Nullable Object object) {
        if (null == object) {
            return null;
        }

        if (object instanceof String) {
            return (String) object;
        }

        // Only Strings and Numbers convert, so a Boolean or Character gives null; numbers use
        // String.valueOf, so 1.50d gives "1.5".
        if (object instanceof Number) {
            return String.valueOf(object);
        }

        return null;
    }

    @Nullable
    public static <T> T optObject(@Nullable Object object, @NotNull Class<T> clazz) {
        if (null == object) {
            return null;
        }

        // isAssignableFrom also accepts subclasses and implementations, but a primitive class such
        // as int.class never matches a boxed Integer, so that case gives null.
        if (clazz.isAssignableFrom(object.getClass())) {
            return clazz.cast(object);
        }

        return null;
    }

    @Nullable
    public static Boolean optBoolean(@Nullable Object object) {
        if (null == object) {
            return null;
        }

        if (object instanceof Boolean) {
            // If its already a boolean, then we'll cast it to a boolean!
            return (Boolean) object;
        }

        if (object instanceof String) {
            // parseBoolean is true only for "true" in any case, so "yes" or "1" give false, never
            // null; a caller whose argument has static type String gets optBoolean(String)
            // instead, which reads "1" as true.
            return Boolean.parseBoolean((String) object);
        }

        if (object instanceof Number) {
            // intValue truncates first, so 0.5 becomes 0 and gives false, and 4294967296L wraps to
            // 0 and gives false too.
            int i = ((Number) object).intValue();

            return 0 != i;
        }

        return null;
    }

    public static boolean optBoolean(@Nullable Object object, boolean defaultValue) {
        // Null here means the object was null or of a type optBoolean(Object) does not handle.
        Boolean value = optBoolean(object);
        if (null == value) {
            return defaultValue;
        }

        return value;
    }

    @Nullable
    public static Long optLong(@Nullable Object object) {
        if (null == object) {
            return null;
        }

        if (object instanceof Long) {
            // If its already a long, then we'll cast it to a long!
            return (Long) object;
        }

        // Otherwise lets toString it and see what we got!
        if (object instanceof Number) {
            // If its a number, then lets do a numberValue()
            return ((Number) object).longValue();
        }

        // isNumeric rejects null, signs and decimal points, so "-5" gives null, while a digit
        // string beyond the long range makes Long.valueOf throw NumberFormatException, which
        // escapes.
        String string = ConversionUtils.toString(object);

        if (!org.apache.commons.lang3.StringUtils.isNumeric(string)) {
            return null;
        }

        return Long.valueOf(string);
    }

    public static BigDecimal getDecimal(String value, BigDecimal defaultValue) {
        // optDecimal gives null for blank or unparseable text, and in that case the default is
        // returned.
        BigDecimal d = optDecimal(value);

        if (null == d) {
            return defaultValue;
        }

        return d;
    }

    public static Integer optInteger(Double value) {
        if (null == value) {
            return null;
        }

        // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives 0, and
        // values outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return value.intValue();
    }

    public static int getInteger(String value, int defaultValue) {
        // Uses the String overload: "12" gives 12, while "-12" and "1.5" give defaultValue.
        Integer i = optInteger(value);

        if (null == i) {
            return defaultValue;
        }

        return i;
    }

    @Nullable
    public static Integer optInteger(@Nullable Object object) {
        if (null == object) {
            return null;
        }

        if (object instanceof Integer) {
            // If its already a integer, then we'll cast it to a integer!
            return (Integer) object;
        }

        // Otherwise lets toString it and see what we got!
        if (object instanceof Number) {
            // If its a number, then lets do a numberValue()
            return ((Number) object).intValue();
        }

        // Same digits-only rule as optLong: "99999999999" passes isNumeric but makes
        // Integer.valueOf throw.
        String string = ConversionUtils.toString(object);

        if (!org.apache.commons.lang3.StringUtils.isNumeric(string)) {
            return null;
        }

        return Integer.valueOf(string);
    }

    @Nullable
    public static <T> T cast(@NotNull Object o, @NotNull Class<T> clazz) {
        // Needed because isCastable treats null as castable, so without this guard a null would
        // slip past the check below and the message would call getClass on null.
        Preconditions.checkNotNull(o);

        T obj = ConversionUtils.optCast(o, clazz);

        // For a non-null o, null from optCast means o is not an instance of clazz.
        if (null == obj) {
            throw new IllegalStateException(String.format("The object was of type: %s, but we expected %s", o.getClass(), clazz));
        }

        return obj;
    }

    public static <T> boolean isCastable(@Nullable Object object, @NotNull Class<T> clazz) {
        // Null counts as castable to every class, as a null reference can be cast to any reference
        // type in Java.
        if (null == object) {
            return true;
        }

        return clazz.isAssignableFrom(object.getClass());
    }

    @Nullable
    public static <T> T optCast(@Nullable Object object, @NotNull Class<T> clazz) {
        if (!isCastable(object, clazz)) {
            return null;
        }

        // No runtime check happens here, because the cast is erased; isCastable has already
        // confirmed the type, and a null object comes back as null.
        return (T) object;
    }

    @Nullable
    public static Date optDate(@Nullable Long time, @Nullable Date defaultValue) {
        if (null == time) {
            return defaultValue;
        }

        return new Date(time);
    }

    @NotNull
    public static Object defaultObject() {
        return new Object();
    }

    @NotNull
    public static <T> T defaultObject(@Nullable T data, Class clazz) {
        if (null == data) {
            try {
                // newInstance needs an accessible no-argument constructor, and its reflective
                // failures are wrapped in an unchecked RuntimeException.
                return (T) clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        return data;
    }

    public static boolean defaultObject(@Nullable Boolean bool, boolean defaultValue) {
        if (null == bool) {
            return defaultValue;
        }

        return bool;
    }

    /**
     * Returns the first non-null defaultValue (or the initial defaultValue object if it also is not null).
     * Useful for providing multiple default arguments.
     * <p>
     * Ex: ConversionUtils.defaultObject((dao == null ? null : dao.find()), new Object(), someObject);
     * <p>
     * If the first defaultValue is null then the next defaultValue will be checked.  If both of the provided
     * arguments are null, then the value null will be returned.
     *
     * @param one           The first object you want to try.
     * @param defaultValues The backup (later) objects in order.
     * @param <T>           Any matching class.
     * @return An object that is non-null OR null if all of the objects were null.
     */
    @SafeVarargs
    public static <T> T defaultObject(@Nullable T one, @Nullable T... defaultValues) {
        if (null != one) {
            return one;
        }

        // Passing a single explicit null as the varargs gives a null array, which is handled here.
        if (null != defaultValues) {
            for (T defaultValue : defaultValues) {
                if (null != defaultValue) {
                    return defaultValue;
                }
            }
        }

        // If we don't have anything, then we'll return null.
        return null;
    }

    public static int percent(int count, int total) {
        // Widening to double avoids integer division, so percent(1, 3) gives floor(33.33) = 33.
        return percent((double) count, (double) total);
    }

    public static int percent(double count, double total) {
        // A zero total divides to Infinity or NaN, and the int cast maps positive infinity to
        // Integer.MAX_VALUE and NaN to 0: percent(5, 0) gives MAX_VALUE, and percent(0, 0) gives
        // 0.
        return (int) Math.floor(count / total * 100);
    }

    public static Double min(Double... values) {
        // Null seeds the running minimum, so no arguments give null, and a null first element is
        // replaced by the next one; a null after a non-null one throws NullPointerException on
        // unboxing.
        Double min = null;

        for (Double value : values) {
            if (null == min) {
                min = value;
            } else {
                if (min > value) {
                    min = value;
                }
            }
        }

        return min;
    }

    public static Double max(Double... values) {
        // Seeded and null-handled the same way as min, but keeps the larger value.
        Double max = null;

        for (Double value : values) {
            if (null == max) {
                max = value;
            } else {
                if (max < value) {
                    max = value;
                }
            }
        }

        return max;
    }

    public static Double calculateStarRating(@Nullable Integer points, int maxPossiblePoints, int numberOfStars) {
        if (null == points) {
            return null;
        }

        // Points 7 of 10 with 5 stars gives 3.5. Points above the maximum give more stars than
        // numberOfStars.
        double stars = numberOfStars * ((double) points / (double) maxPossiblePoints);

        // A zero maximum gives Infinity, which round returns unchanged, or NaN for zero points,
        // which round turns into 0.
        return round(stars, 1);
    }


    /**
     * Uses HALF_UP on the exact binary value of the double: round(3.75, 1) gives 3.8. Zero and NaN
     * return 0, and an infinity itself, before reaching BigDecimal, which can hold neither.
     */
    public static double round(double value, int places) {
        // A negative number of decimal places is rejected before any rounding.
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        if ((0 == value) || Double.isNaN(value)) {
            return 0;
        }

        if (Double.isInfinite(value)) {
            return value;
        }

        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499...,
        // rounds to 2.67 at two places, not 2.68.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    public static Double roundUpToNearestHalfStar(Double value) {
        if (null == value) {
            return null;
        }

        return roundUpToNearestHalfStar(value.doubleValue());
    }

    public static double roundUpToNearestHalfStar(double value) {
        // floor, not truncation, so for -1.2 v is -2 and the fraction is 0.8, which rounds up to
        // -1.
        double v = Math.floor(value);

        // find the fraction
        double fraction = Math.abs(value - v);

        // A fraction below 0.09 rounds down, 0.09 to 0.5 goes to the half, and above 0.5 goes to
        // the next whole number: 3.05 gives 3.0, 3.2 gives 3.5, and 3.6 gives 4.0.
        if (fraction < 0.09) {
            return v;
        }

        if (fraction >= 0.09 && fraction <= 0.5) {
            return v + 0.5;
        }

        if (fraction > 0.5) {
            return v + 1;
        }

        // Reached for NaN, and for infinities, whose fraction is NaN, because every comparison
        // above is false for NaN.
        throw new IllegalStateException("Uhh " + fraction);
    }

    @Nullable
    public static <T> List<T> list(@Nullable Collection<T> list) {
        // Null gives null, a List is returned as the same instance, and other collections are
        // copied into a LinkedList in iteration order.
        if (null == list) {
            return null;
        }

        if (list instanceof List) {
            return (List<T>) list;
        }

        return new LinkedList<>(list);
    }


    public static boolean getBoolean(@Nullable Boolean bool) {
        // A null Boolean counts as false.
        return getBoolean(bool, false);
    }

    public static Boolean optBoolean(@Nullable String value) {
        // equalsIgnoreCase is null-safe, so null falls through to the final null; only "0", "1",
        // "true" and "false" are recognised, in any case, so "yes" or " true" give null.
        if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(value, "0") || org.apache.commons.lang3.StringUtils.equalsIgnoreCase(value, "false")) {
            return Boolean.FALSE;
        }

        if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(value, "1") || org.apache.commons.lang3.StringUtils.equalsIgnoreCase(value, "true")) {
            return Boolean.TRUE;
        }

        return null;
    }

    public static boolean getBoolean(@Nullable String value, boolean defaultValue) {
        // Null means the text was none of the four recognised forms.
        Boolean b = optBoolean(value);

        if (null == b) {
            return defaultValue;
        }

        return b;
    }

    public static boolean getBoolean(@Nullable Boolean bool, boolean defaultValue) {
        return null == bool ? defaultValue : bool;
    }

    @NotNull
    public static <T> Set<T> defaultSet(@Nullable Set<T> set) {
        // A non-null set is returned as the same instance, and the fallback is immutable.
        if (null != set) {
            return set;
        }

        return Collections.emptySet();
    }

    @NotNull
    public static <T> List<T> defaultList(@Nullable List<T> set) {
        // A non-null list is returned as the same instance, and the fallback is immutable.
        if (null != set) {
            return set;
        }

        return Collections.emptyList();
    }

    @NotNull
    public static <T> Stream<T> toStream() {
        return Stream.empty();
    }

    @NotNull
    public static <T> Stream<T> toStream(@Nullable Iterable<T> iterable) {
        if (null == iterable) {
            return Stream.empty();
        }

        // The stream is sequential; this overload is chosen only when the argument's static type
        // is neither a Collection nor a Stream.
        return StreamSupport.stream(iterable.spliterator(), false);
    }

    @NotNull
    public static <T> Stream<T> toStream(@Nullable Collection<T> collection) {
        // Null and empty input share the empty-stream path, so converters never see a null
        // collection.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(collection)) {
            return Stream.empty();
        }

        return collection.stream();
    }

    @NotNull
    public static <T> Stream<T> defaultStream(@Nullable Stream<T> stream) {
        if (null == stream) {
            return Stream.empty();
        }

        return stream;
    }

    public static double toDouble(double value) {
        // NaN and both infinities become 0, so the result is always finite: 1.0 / 0 gives 0.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }

        if (!Double.isFinite(value)) {
            return 0;
        }

        return value;
    }

    @Nullable
    public static Long optTime(@Nullable Date date) {
        if (null == date) {
            return null;
        }

        // Milliseconds since the epoch.
        return date.getTime();
    }

    @Nullable
    public static Long optTime(@Nullable DateTime date) {
        if (null == date) {
            return null;
        }

        // Milliseconds since the epoch.
        return date.getMillis();
    }

    public static Integer add(Integer value1, Integer value2) {
        // Null counts as missing, not zero: add(null, 5) gives 5, and add(null, null) gives null.
        // Two values are summed as int, so MAX_VALUE + 1 wraps to MIN_VALUE.
        if (null == value1) {
            return value2;
        }

        if (null == value2) {
            return value1;
        }

        return value1 + value2;
    }

    public static boolean anyNull(Object... objects) {
        // A null array counts as containing a null, while a call with no arguments has nothing to
        // check and gives false.
        if (null == objects) {
            return true;
        }

        for (Object object : objects) {
            if (null == object) {
                return true;
            }
        }

        return false;
    }

    public static boolean anyNotNull(Object... objects) {
        // Both a null array and a call with no arguments give false.
        if (null == objects) {
            return false;
        }

        for (Object object : objects) {
            if (null != object) {
                return true;
            }
        }

        return false;
    }

    @NotNull
    public static <T> Class<T> getClass(@NotNull T item) {
        // checkNotNull returns its argument, which allows the getClass chain; the cast is
        // unchecked, since the runtime class may be a subclass of T.
        return (Class<T>) Preconditions.checkNotNull(item, "item cannot be null.").getClass();
    }

    @Nullable
    public static <T> Class<T> optClass(@Nullable T item) {
        if (null == item) {
            return null;
        }

        // A Class argument is returned as is rather than Class.class, so optClass(String.class)
        // gives String.class.
        if (item instanceof Class) {
            return (Class<T>) item;
        }

        return (Class<T>) item.getClass();
    }

    public static <T> Stream<T> toStream(Stream<T> stream) {
        // A null stream becomes the empty stream, the same result defaultStream gives.
        if (null == stream) {
            return toStream();
        }

        return stream;
    }

    public static <T> Stream<T> toStream(Stream.Builder<T> builder) {
        if (null == builder) {
            return toStream();
        }

        try {
            // Stream.Builder.build throws IllegalStateException if the builder was already built;
            // that case is logged and replaced by an empty stream.
            return builder.build();
        } catch (IllegalStateException e) {
            LOGGER.error("Failed to build??? I think this doesn't happen and isn't an issue.", e);
            return toStream();
        }
    }

    public static <K, R> Map<K, R> toMap(Stream<KeyValue<K, R>> stream) {
        // A null stream gives an empty map. Collectors.toMap throws IllegalStateException on a
        // repeated key and NullPointerException on a null value.
        return ConversionUtils.toStream(stream)
                .collect(Collectors.toMap(KeyValue::getKey, KeyValue::getValue));
    }

    public static <Key, Value> Stream<Key> toKeyStream(MultiValueMap<Key, Value> all) {
        if (null == all) {
            return toStream();
        }

        // Keys come in the order of the map's keySet.
        return all.keySet().stream();
    }

    public static <Key, Value> Stream<KeyValue<Key, Value>> toKeyValueStream(MultiValueMap<Key, Value> all) {

        // Each key's value list is flattened into pairs, and a null or empty list adds none, so
        // {a: [1, 2], b: []} gives (a, 1) and (a, 2).
        return toKeyStream(all)
                .flatMap(key -> ConversionUtils.toStream(all.get(key))
                        .map(keyValueMapper(key)));
    }

    @NotNull
    public static <TKey, TValue> Function<TValue, KeyValue<TKey, TValue>> keyValueMapper(@Nullable TKey key) {
        // Each call of the returned function pairs the fixed key with its argument in a new
        // ImmutableKeyValue.
        return value -> new ImmutableKeyValue<>(key, value);
    }

    public static <K, V> Map<K, V> defaultMap(Map<K, V> map) {
        if (null == map) {
            // The fallback is immutable, so callers must not add to it.
            return Collections.emptyMap();
        }

        return map;
    }

    /**
     * A separate LocalDirectory overload follows, so callers holding that narrower type get it
     * back.
     */
    public static <K, V> Directory<K, V> defaultDirectory(Directory<K, V> directory) {
        if (null == directory) {
            return DirectoryUtils.toLocalDirectory();
        }

        return directory;
    }

    public static <K, V> LocalDirectory<K, V> defaultDirectory(LocalDirectory<K, V> directory) {
        if (null == directory) {
            return DirectoryUtils.toLocalDirectory();
        }

        return directory;
    }
}
