/*
 * Checks StringUtils text helpers in three groups: trimming and cutting to a length, reading
 * values out of text, and reshaping case and prefixes.
 */
package com.garneto.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.regex.Pattern;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void trimmingAndCutting() {
        assertThat(StringUtils.superTrim("  a \t b  ")).isEqualTo("a b");
        assertThat(StringUtils.superTrimToNull(" \t ")).isNull();
        // Unlike String.trim, which only strips characters up to U+0020, this also removes the
        // no-break spaces U+00A0 and U+202F.
        assertThat(StringUtils.trim("\u00A0text\u202f")).isEqualTo("text");
        assertThat(StringUtils.trim("xxtextx", "x")).isEqualTo("text");
        // one two is 7 characters, and adding three would pass 8, so the cut falls after the last
        // whole word.
        assertThat(StringUtils.substringByWord("one two three", null, 8)).isEqualTo("one two");
        assertThat(StringUtils.substringByWord("one two three", 1, null)).isEqualTo("one");
        // With no space inside the first 5 characters, the text is cut mid-word.
        assertThat(StringUtils.substringByWord("abcdefgh", null, 5)).isEqualTo("abcde");
        // Cutting at Hi. adds no ellipsis, while cutting Hello there friend at 8 gives Hello
        // followed by three dots.
        assertThat(StringUtils.trimToNearestWord("Hi. There.", 4)).isEqualTo("Hi.");
        assertThat(StringUtils.trimToNearestWord("Hello there friend", 8)).isEqualTo("Hello...");
        assertThat(StringUtils.trimToNearestWord("short", 10)).isEqualTo("short");
        assertThat(StringUtils.trimToNearestWord("Hello world", 11)).isEqualTo("Hello world");
    }

    @Test
    public void readingText() {
        assertThat(StringUtils.isValidEmail("ann.lee+news@shop.feedback")).isTrue();
        assertThat(StringUtils.isValidEmail("ann@@shop.feedback")).isFalse();
        assertThat(StringUtils.isValidEmail("ann@shop")).isFalse();
        // Falsy words are matched after trimming and ignoring case, and null is falsy too.
        assertThat(StringUtils.isFalsy(" No ")).isTrue();
        assertThat(StringUtils.isFalsy("FALSE")).isTrue();
        assertThat(StringUtils.isFalsy(null)).isTrue();
        assertThat(StringUtils.isTruthy("off")).isTrue();
        assertThat(StringUtils.fuzzyEquals(" Shop  Name", "shop name")).isTrue();
        assertThat(StringUtils.parse("order-42", Pattern.compile("order-(\\d+)"))).isEqualTo("42");
        // Asking for group 2 of a pattern with one group gives null rather than an exception.
        assertThat(StringUtils.parse("order-42", Pattern.compile("order-(\\d+)"), 2)).isNull();
        assertThat(StringUtils.stripToNumbers("a1-b2")).isEqualTo("12");
        // Text with no digits gives an empty string, but blank input gives null.
        assertThat(StringUtils.stripToNumbers("abc")).isEmpty();
        assertThat(StringUtils.stripToNumbers("   ")).isNull();
    }

    @Test
    public void reshapingText() {
        // Letters after an apostrophe or a hyphen are capitalised, and the rest are lowered.
        assertThat(StringUtils.toDisplayCase("o'neil-SMITH")).isEqualTo("O'Neil-Smith");
        assertThat(StringUtils.splitOnCapitalLetters("FooBar")).isEqualTo("Foo Bar");
        assertThat(StringUtils.splitOnCapitalLetters("fooBar")).isEqualTo("foo Bar");
        assertThat(StringUtils.ensurePrefix("ops", "#")).isEqualTo("#ops");
        assertThat(StringUtils.ensurePrefix("#ops", "#")).isEqualTo("#ops");
        assertThat(StringUtils.defaultIfBlank(" ", "", "c")).isEqualTo("c");
        assertThat(StringUtils.COMPARATOR_EQUALS_IGNORE_CASE.compare(null, "a")).isNegative();
        assertThat(StringUtils.COMPARATOR_EQUALS_IGNORE_CASE.compare("A", "a")).isZero();
    }
}
