/*
 * Static string helpers, most of them null-tolerant wrappers over Commons Lang3, with Guava
 * splitters and joiners for space- and dash-separated text. Whitespace has two meanings here:
 * isBlank uses only Java's whitespace test, while trim, stripStart and stripEnd also strip Unicode
 * space separators such as non-breaking spaces. fuzzyValue, which turns null into empty,
 * lower-cases and collapses whitespace, underlies both isFalsy and fuzzyEquals. substringByWord
 * shortens text by word count and length, and trimToNearestWord by sentence boundary. For regexes,
 * matches tests the whole string while parse takes the first occurrence.
 */
package com.garneto.util;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

/**
 * Useful utilities to introduce code readability
 */
public class StringUtils {

    /**
     * Equals the value String.indexOf returns on a miss, which the strip loops compare against.
     */
    public static final int INDEX_NOT_FOUND = -1;
    /**
     * Empty tokens are omitted, so "a  b" splits to [a, b]; the joiners skip null elements instead
     * of failing.
     */
    public static final Splitter SPACE_SPLITTER = Splitter.on(" ").omitEmptyStrings().trimResults();
    public static final Joiner SPACE_JOINER = Joiner.on(" ").skipNulls();
    public static final Splitter DASH_SPLITTER = Splitter.on("-").omitEmptyStrings().trimResults();
    public static final Joiner DASH_JOINER = Joiner.on("-").skipNulls();
    /**
     * Orders null before any non-null string and treats two nulls as equal; otherwise compares
     * ignoring case, so "abc" and "ABC" give 0.
     */
    public static final Comparator<String> COMPARATOR_EQUALS_IGNORE_CASE = new Comparator<String>() {
        @Override
        public int compare(String one, String two) {
            // The XOR is true only when exactly one side is null.
            if ((one == null ^ two == null)) {
                return (one == null) ? -1 : 1;
            }

            if (one == null) {
                return 0;
            }

            return one.compareToIgnoreCase(two);
        }
    };

    public static String superTrim(@Nullable String string) {
        // Collapse runs of whitespace into single spaces, then trim.
        return org.apache.commons.lang3.StringUtils.trim(org.apache.commons.lang3.StringUtils.normalizeSpace(string));
    }

    /**
     * Whitespace-only input such as "  \t " collapses to empty and then becomes null.
     */
    public static String superTrimToNull(@Nullable String string) {
        return nullify(superTrim(string));
    }

    /**
     * Email validity checker
     * <p>
     * Simplest form of email check to determine
     * if it is likely that the email is valid.
     *
     * @param string the email
     * @return true if it is likely that the email is valid, false otherwise
     */
    public static boolean isValidEmail(@Nullable String string) {
        // countMatches counts 0 for null, so null is rejected here and never reaches the pattern;
        // exactly one @ is required.
        if (1 != org.apache.commons.lang3.StringUtils.countMatches(string, "@"))
            return false;
        return matches(EMAIL_PATTERN, string);
    }

    /**
     * Regex string matching util
     *
     * @param regex  the regular expression
     * @param string the string to compare
     * @return true if matches
     */
    public static boolean matches(@Nullable String regex, @Nullable String string) {
        // A blank regex gives false rather than a pattern that matches only empty input; the regex
        // is compiled anew on every call.
        if (null == string || isBlank(regex))
            return false;
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /**
     * Regex string matching util
     *
     * @param pattern a compiled pattern
     * @param string  the string to compare
     * @return true if matches
     */
    public static boolean matches(@Nullable Pattern pattern, String string) {
        // The string is not null-checked here, so callers must pass a non-null string; matches()
        // needs the whole string to fit, unlike parse's find().
        if (null == pattern)
            return false;
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    /**
     * Convenience method to return null if the string is blank or null
     *
     * @param string
     * @return null if the string is blank, else the string
     */
    @Nullable
    public static String nullify(@Nullable String string) {
        if (isBlank(string)) {
            return null;
        }
        return string;
    }

    /**
     * Example with maxLength 10 and "the quick brown fox": "the" brings the count to 3 and its
     * separator to 4; "quick" brings it to 9 and then 10; "brown" would reach 15, so the loop
     * stops and returns "the quick".
     */
    public static String substringByWord(String source, Integer maxWordCount, Integer maxLength) {
        String normalized = normalizeSpaces(source);
        if (isBlank(normalized))
            return "";
        List<String> tokens = SPACE_SPLITTER.splitToList(normalized);
        List<String> result = new ArrayList<String>();
        int overallLength = 0;
        int numberOfExistingWords = tokens.size();
        // A null maxWordCount means no word limit, and a null maxLength becomes Integer.MAX_VALUE,
        // so both limits are optional.
        int iterationLimit = (maxWordCount == null) ? numberOfExistingWords : maxWordCount;
        if (maxLength == null)
            maxLength = Integer.MAX_VALUE;

        if (iterationLimit >= numberOfExistingWords)
            iterationLimit = numberOfExistingWords;
        for (int index = 0; index < iterationLimit; index++) {
            String word = tokens.get(index);
            int lengthOfThisWord = length(word);
            overallLength += lengthOfThisWord;
            if (overallLength > maxLength)
                break;
            result.add(word);
            // A separator is counted after an accepted word only while it still fits, so the
            // running total tracks the joined text's length.
            if (overallLength + 1 <= maxLength) {
                overallLength += 1;
                if (overallLength > maxLength)
                    break;
            }
        }
        // When even the first word is longer than maxLength, for example "extraordinary" with
        // limit 5, the text is cut mid-word to "extra" instead of returning empty.
        if (result.size() == 0)
            return org.apache.commons.lang3.StringUtils.substring(normalized, 0, maxLength);
        return SPACE_JOINER.join(result);
    }

    public static int length(@Nullable String word) {
        return org.apache.commons.lang3.StringUtils.length(word);
    }

    @NotNull
    public static List<String> tokenize(@Nullable String content) {
        if (isEmpty(content))
            return Collections.emptyList();
        // The result is collected into a new list, not the splitter's own; null or empty input
        // gives the shared immutable empty list.
        return SPACE_SPLITTER.splitToList(normalizeSpaces(content))
                .stream().collect(Collectors.toList());
    }

    public static String normalizeSpaces(String content) {
        // Null and "" are returned unchanged.
        if (isEmpty(content))
            return content;
        return org.apache.commons.lang3.StringUtils.normalizeSpace(content);
    }

    public static String parse(String value, Pattern pattern) {
        return parse(value, pattern, 1);
    }

    @Nullable
    public static String parse(@Nullable String value, @Nullable Pattern pattern, int group) {
        // A null pattern, empty value or negative group gives null instead of an exception.
        if (null == pattern || isEmpty(value) || 0 > group)
            return null;
        Matcher matcher = pattern.matcher(value);
        // find() takes the first match anywhere in the value, so pattern "id=(\d+)" on "x id=42 y"
        // returns "42" for group 1; group 0 is the whole match.
        if (matcher.find()) {
            // A group number beyond the pattern's group count returns null rather than throwing.
            if (group > matcher.groupCount())
                return null;
            else
                return matcher.group(group);
        }
        return null;
    }

    public static boolean truthify(String value) {
        return isTruthy(value);
    }

    public static boolean isTruthy(@Nullable String value) {
        return !isFalsy(value);
    }

    /**
     * Only blank, "false", "0", "null" and "no" count as false, after fuzzyValue, so " FALSE " and
     * null are falsy while "off" or "n" are truthy.
     */
    public static boolean isFalsy(@Nullable String value) {
        String fuzzyValue = fuzzyValue(value);
        return isBlank(fuzzyValue)
                || "false".equals(fuzzyValue)
                || "0".equals(fuzzyValue)
                || "null".equals(fuzzyValue)
                || "no".equals(fuzzyValue);
    }

    public static String toLowerCase(String string) {
        return org.apache.commons.lang3.StringUtils.lowerCase(string);
    }

    public static String defaultString(String string) {
        return org.apache.commons.lang3.StringUtils.defaultString(string);
    }

    public static String defaultString(String string1, String string2) {
        return org.apache.commons.lang3.StringUtils.defaultString(string1, string2);
    }

    public static boolean equalsIgnoreCase(String string1, String string2) {
        return org.apache.commons.lang3.StringUtils.equalsIgnoreCase(string1, string2);
    }

    public static boolean equals(String string1, String string2) {
        return org.apache.commons.lang3.StringUtils.equals(string1, string2);
    }

    @NotNull
    public static String fuzzyValue(@Nullable String string) {
        return superTrim(StringUtils.toLowerCase(StringUtils.defaultString(string)));
    }

    /**
     * "Hello  World" and " hello world" are equal here, and so are null, "" and "   ".
     */
    public static boolean fuzzyEquals(@Nullable String string1, @Nullable String string2) {
        return equals(fuzzyValue(string1), fuzzyValue(string2));
    }

    @Nullable
    public static String trimToNearestWord(@Nullable String string, int characterLimit) {
        return trimToNearestWord(string, characterLimit, characterLimit);
    }

    @Nullable
    public static String trimToNearestWord(@Nullable String string, int characterLimitMin, int characterLimitMax) {
        if (null == string)
            return null;
        if (characterLimitMax >= string.length() || characterLimitMin > string.length())
            return string;
        // A min above max is lowered to max, so the single-limit overload looks for a boundary
        // exactly at that limit.
        if (characterLimitMin > characterLimitMax)
            characterLimitMin = characterLimitMax;
        BreakIterator boundary = BreakIterator.getSentenceInstance();
        boundary.setText(string);
        // Starting one before the minimum lets a boundary that lies exactly on it count.
        int following = boundary.following(Math.max(0, characterLimitMin - 1));
        int previous = boundary.preceding(characterLimitMax);
        // Both cuts drop the character just before the boundary, which is usually the space after
        // a sentence.
        if (following >= characterLimitMin && following <= characterLimitMax) {
            return string.substring(0, following - 1);
        } else if (previous >= characterLimitMin && previous <= characterLimitMax) {
            return string.substring(0, previous - 1);
        }
        // With no boundary in range, for example min and max 12 on the string above, it keeps 9
        // characters and adds "..." so the result is 12 long.
        return string.substring(0, characterLimitMax - 3) + "...";
    }

    /**
     * Uses only Character.isWhitespace, so a string made of non-breaking spaces is not blank here,
     * although trim would strip it.
     */
    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null stripChars strips whitespace as isWhitespace defines it; otherwise every character in
     * stripChars is removed from both ends, and an empty set changes nothing.
     */
    public static String trim(String str, String stripChars) {
        if (isEmpty(str)) {
            return str;
        }
        str = stripStart(str, stripChars);
        return stripEnd(str, stripChars);
    }

    public static String trim(String str) {
        return trim(str, null);
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static String stripStart(String str, String stripChars) {
        int strLen;
        if (isEmpty(str) || (strLen = str.length()) == 0) {
            return str;
        }
        int start = 0;
        if (stripChars == null) {
            while ((start != strLen) && isWhitespace(str.charAt(start))) {
                start++;
            }
        } else if (stripChars.isEmpty()) {
            return str;
        } else {
            // Example: stripStart("xxabcx", "x") returns "abcx".
            while ((start != strLen) && (stripChars.indexOf(str.charAt(start)) != INDEX_NOT_FOUND)) {
                start++;
            }
        }
        return str.substring(start);
    }

    public static boolean isWhitespace(char c){
        char nbsp='\u00A0';
        char figureSpace = '\u2007';
        char narrowNbsp = '\u202f';
        // Accepts Java whitespace as well as Unicode space separators, so non-breaking spaces,
        // which Character.isWhitespace rejects, count here.
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || nbsp == c || figureSpace == c || narrowNbsp == c;
    }

    public static String stripEnd(String str, String stripChars) {
        int end;
        if (isEmpty(str) || (end = str.length()) == 0) {
            return str;
        }
        if (stripChars == null) {
            while ((end != 0) && isWhitespace(str.charAt(end - 1))) {
                end--;
            }
        } else if (stripChars.isEmpty()) {
            return str;
        } else {
            // Example: stripEnd("xxabcx", "x") returns "xxabc".
            while ((end != 0) && (stripChars.indexOf(str.charAt(end - 1)) != INDEX_NOT_FOUND)) {
                end--;
            }
        }
        return str.substring(0, end);
    }

    @Nullable
    public static String toDisplayCase(@Nullable String string) {
        if (null == string)
            return null;
        if ("".equals(string))
            return string;
        final String ACTIONABLE_DELIMITERS = " '-/"; // these cause the character following to be capitalized

        StringBuilder sb = new StringBuilder();
        boolean capNext = true;

        for (char c : string.toCharArray()) {
            // The first character and each one after a space, apostrophe, dash or slash is
            // upper-cased, and all the others lower-cased, so "o'NEIL-smith" becomes
            // "O'Neil-Smith".
            c = (capNext)
                    ? Character.toUpperCase(c)
                    : Character.toLowerCase(c);
            sb.append(c);
            capNext = (ACTIONABLE_DELIMITERS.indexOf(c) >= 0);
        }
        return sb.toString();
    }

    /**
     * Matches only ASCII capitals, so accented capitals are not split.
     */
    private static final Pattern REPLACE_CAPITALS = Pattern.compile("([A-Z])");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("(?:\\w)+(?:\\w|-|\\.|\\+)*@(?:\\w)+(?:\\w|\\.|-)*\\.(?:\\w|\\.|-)+$");

    @Nullable
    public static String toString(@Nullable Object object) {
        // Null stays null, where String.valueOf would give the text "null".
        if (null == object)
            return null;
        return String.valueOf(object);
    }

    /**
     * Strips a string down to its digits
     *
     * @param string the string to clean
     * @return a string containing only the digits, or null if the string is null or blank
     */
    public static String stripToNumbers(String string) {
        if (null == string)
            return null;
        // Blank input is trimmed to empty and returns null, but input with no digits, such as
        // "abc", returns "". Example: "A-12 b3" gives "123".
        string = trim(string);
        if(isEmpty(string))
            return null;
        string = string.toLowerCase();
        return string.replaceAll("[^0-9]", "");
    }

    @Nullable
    public static String replaceAll(@Nullable Pattern pattern, @Nullable String string, @Nullable String replacement) {
        // Any null argument gives null; the replacement may refer to groups with $n.
        if (null == pattern || null == string || null == replacement)
            return null;
        return pattern.matcher(string).replaceAll(replacement);
    }

    /**
     * Example: "helloWorld" becomes "hello World", and "HelloWorld" first becomes " Hello World"
     * and then loses the leading space it gained.
     */
    @Nullable
    public static String splitOnCapitalLetters(@Nullable String string) {
        if (isBlank(string))
            return string;
        boolean startsWithCapitalLetter = isFirstCharacterUpperCase(trim(string));
        String result = replaceAll(REPLACE_CAPITALS, string, " $1");
        // The leading space added before an initial capital is cut off.
        if (startsWithCapitalLetter && null != result)
            return result.substring(1);
        return result;
    }

    private static boolean isFirstCharacterUpperCase(@Nullable String string) {
        if (isEmpty(string))
            return false;
        return Character.isUpperCase(string.charAt(0));
    }

    /**
     * Wrapper for Apache's commons trim, but returns empty
     * if string is null
     *
     * @param s the string to trim
     * @return empty string if it is null or the trimmed value
     */
    @Nullable
    public static String trimToEmpty(@Nullable String s) {
        // Null becomes "", so the result is not null despite the annotation.
        return org.apache.commons.lang3.StringUtils.trimToEmpty(s);
    }

    @Nullable
    public static String trimToNull(@Nullable String s) {
        return org.apache.commons.lang3.StringUtils.trimToNull(s);
    }

    public static boolean isNotBlank(@Nullable String s) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(s);
    }

    @Nullable
    public static String defaultIfBlank(@Nullable String string1, @Nullable String string2){
        return org.apache.commons.lang3.StringUtils.defaultIfBlank(string1, string2);
    }

    @Nullable
    public static String defaultIfBlank(@Nullable String string1, @Nullable String string2, @Nullable String string3){
        // Returns the first non-blank of the first two, otherwise string3 even if it is blank too;
        // (" ", null, "x") gives "x".
        return defaultIfBlank(defaultIfBlank(string1, string2), string3);
    }

    @NotNull
    public static String ensurePrefix(@NotNull String string, @NotNull String prefix) {
        // An empty prefix always matches, so the string comes back unchanged; ("path", "/") gives
        // "/path".
        if(string.startsWith(prefix))
            return string;
        return prefix+string;
    }
}
