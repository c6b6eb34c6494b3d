/*
 * Checks that a prefix such as a comma and space is written only before a non-blank value, so
 * blank and null parts add nothing.
 */
package com.garneto.web.util;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Test;

public class DisplayableStringBuilderTest {

    @Test
    public void prefixOnlyWithAValue() {
        assertThat(new DisplayableStringBuilder().add("Cook").add(", ", "IL").add(", ", " ").add(null).toString())
                .isEqualTo("Cook, IL");
    }
}
