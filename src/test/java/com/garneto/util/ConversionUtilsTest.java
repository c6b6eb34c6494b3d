/*
 * Covers ConversionUtils: parsing strings and objects into numbers, strings and booleans, with
 * null for anything it cannot take, plus rounding and star ratings. It also covers collection
 * wrapping and unwrapping, null-default helpers, casts, and a stream of key-value pairs from a
 * multi-value map. The opt methods return null on failure, while the get methods return the
 * default they are given. The String and Object overloads of a conversion can disagree, so each
 * case casts to choose the overload under test.
 */
package com.garneto.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.util.LinkedMultiValueMap;

public class ConversionUtilsTest {

    @Test
    public void numbersAndBooleans() {
        assertThat(ConversionUtils.optInteger("42")).isEqualTo(42);
        // A negative string is rejected and gives null.
        assertThat(ConversionUtils.optInteger("-5")).isNull();
        // 12345678901 exceeds the int range, so the default 7 is returned.
        assertThat(ConversionUtils.getInteger("12345678901", 7)).isEqualTo(7);
        // A double is truncated toward zero: -2.9 gives -2, and 2.9 gives 2.
        assertThat(ConversionUtils.optInteger(-2.9)).isEqualTo(-2);
        assertThat(ConversionUtils.optInteger((Object) 2.9)).isEqualTo(2);
        assertThat(ConversionUtils.optLong((Object) "12")).isEqualTo(12L);
        // A decimal string is not a long and gives null.
        assertThat(ConversionUtils.optLong((Object) "1.5")).isNull();
        assertThat(ConversionUtils.optString(5)).isEqualTo("5");
        // optString converts a number but gives null for a boolean.
        assertThat(ConversionUtils.optString(true)).isNull();

        // The String overload accepts "1", reads "FALSE" regardless of case, and gives null for
        // "yes".
        assertThat(ConversionUtils.optBoolean("1")).isTrue();
        assertThat(ConversionUtils.optBoolean("FALSE")).isFalse();
        assertThat(ConversionUtils.optBoolean("yes")).isNull();
        // The Object overload differs: the string "1" gives false, 0.5 gives false, and -1 gives
        // true.
        assertThat(ConversionUtils.optBoolean((Object) "1")).isFalse();
        assertThat(ConversionUtils.optBoolean((Object) 0.5)).isFalse();
        assertThat(ConversionUtils.optBoolean((Object) (-1))).isTrue();
        // An unreadable string falls back to the given default.
        assertThat(ConversionUtils.getBoolean("maybe", true)).isTrue();
    }

    @Test
    public void roundingAndRatings() {
        // 2 of 3 is 66.67 percent, truncated to 66.
        assertThat(ConversionUtils.percent(2, 3)).isEqualTo(66);
        // 3.75 rounded to one decimal is 3.8, and NaN rounds to 0.
        assertThat(ConversionUtils.round(3.75, 1)).isEqualTo(3.8);
        assertThat(ConversionUtils.round(Double.NaN, 1)).isEqualTo(0);
        // 7 of 10 scaled to 5 stars is 3.5, and a null score gives null.
        assertThat(ConversionUtils.calculateStarRating(7, 10, 5)).isEqualTo(3.5);
        assertThat(ConversionUtils.calculateStarRating(null, 10, 5)).isNull();
        // The half-star cases: 3.2 goes to 3.5 and 3.6 to 4.0, 3.05 stays at 3.0, and -0.7 goes up
        // to -0.5.
        assertThat(ConversionUtils.roundUpToNearestHalfStar(3.05)).isEqualTo(3.0);
        assertThat(ConversionUtils.roundUpToNearestHalfStar(3.2)).isEqualTo(3.5);
        assertThat(ConversionUtils.roundUpToNearestHalfStar(3.6)).isEqualTo(4.0);
        assertThat(ConversionUtils.roundUpToNearestHalfStar(-0.7)).isEqualTo(-0.5);
        assertThat(ConversionUtils.min(3.0, 1.0, 2.0)).isEqualTo(1.0);
        assertThat(ConversionUtils.max(3.0, 1.0, 2.0)).isEqualTo(3.0);
        // A null addend counts as zero, so null plus 2 is 2.
        assertThat(ConversionUtils.add(null, 2)).isEqualTo(2);
        // An infinite value converts to 0.
        assertThat(ConversionUtils.toDouble(Double.POSITIVE_INFINITY)).isEqualTo(0);
    }

    @Test
    public void collectionsAndDefaults() {
        List<String> list = Arrays.asList("a", "b");
        // A non-empty list comes back as the same object; an empty one gives null from optSet,
        // while toSet of null gives an empty set.
        assertThat(ConversionUtils.optList(list)).isSameAs(list);
        assertThat(ConversionUtils.optSet(Collections.<String>emptyList())).isNull();
        assertThat(ConversionUtils.toSet((List<String>) null)).isEmpty();
        assertThat(ConversionUtils.optSet(Collections.singletonList("a"))).containsExactly("a");
        // A one-element collection unwraps to its element, a larger one is returned unchanged, and
        // an empty one gives null.
        assertThat(ConversionUtils.optUnwrapCollection((Object) Collections.singletonList("a"))).isEqualTo("a");
        assertThat(ConversionUtils.optUnwrapCollection((Object) list)).isSameAs(list);
        assertThat(ConversionUtils.optUnwrapCollection((Object) Collections.emptyList())).isNull();
        // Both strings map to length 2, and the result is a set, so one element remains.
        Set<Integer> lengths = ConversionUtils.convert(new java.util.HashSet<>(Arrays.asList("ab", "cd")), String::length);
        assertThat(lengths).containsExactly(2);

        // The first non-null argument is returned.
        assertThat(ConversionUtils.defaultObject(null, null, "b")).isEqualTo("b");
        // A null array counts as containing a null and as containing no non-null value.
        assertThat(ConversionUtils.anyNull((Object[]) null)).isTrue();
        assertThat(ConversionUtils.anyNotNull((Object[]) null)).isFalse();
        // null is castable to any type; optCast gives null where cast throws
        // IllegalStateException.
        assertThat(ConversionUtils.isCastable(null, String.class)).isTrue();
        assertThat(ConversionUtils.optCast(1, String.class)).isNull();
        assertThatThrownBy(() -> ConversionUtils.cast(1, String.class)).isInstanceOf(IllegalStateException.class);
        assertThat(ConversionUtils.optClass(String.class)).isEqualTo(String.class);
    }

    @Test
    public void keyValueStreamHasOnePairPerValue() {
        LinkedMultiValueMap<String, Integer> all = new LinkedMultiValueMap<>();
        all.add("a", 1);
        all.add("a", 2);
        all.put("b", Collections.emptyList());

        // b's empty list yields no pair, while a yields one pair per value in insertion order.
        assertThat(ConversionUtils.toKeyValueStream(all).map(kv -> kv.getKey() + kv.getValue()).collect(Collectors.toList()))
                .containsExactly("a1", "a2");
        // Filtering the pairs to value 2 and collecting gives a map from a to 2.
        Map<String, Integer> map = ConversionUtils.toMap(ConversionUtils.toKeyValueStream(all).filter(kv -> kv.getValue() == 2));
        assertThat(map).containsOnlyKeys("a").containsValue(2);
        // The entry at 2 holds the length-2 strings in their input order.
        assertThat(ConversionUtils.sortByFunction(Arrays.asList("ab", null, "cd", "e"), String::length).get(2)).containsExactly("ab", "cd");
    }
}
