/*
 * Checks DateUtils helpers on Joda DateTime. max and min compare instants, skip null arguments and
 * return the very instance they were given, and max over an empty list gives null.
 */
package com.garneto.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void datesCompareByInstantAndSkipNulls() {
        DateTime early = new DateTime(1000L);
        DateTime late = new DateTime(2000L);

        assertThat(DateUtils.max(early, late)).isSameAs(late);
        assertThat(DateUtils.min(null, late)).isSameAs(late);
        assertThat(DateUtils.max(Arrays.asList(late, early))).isSameAs(late);
        assertThat(DateUtils.min(Arrays.asList(late, early))).isSameAs(early);
        assertThat(DateUtils.max(Arrays.<DateTime>asList())).isNull();
        assertThat(DateUtils.youngestDate(early, null, late)).isEqualTo(late);
        assertThat(DateUtils.isBefore(early, late)).isTrue();
        // The Long cast picks the boxed overload, and with both arguments null the result is zero.
        assertThat(DateUtils.getTime(null, (Long) null)).isZero();
        // 1500 microseconds is 1.5 ms and becomes a one-millisecond Duration, so the fraction is
        // dropped.
        assertThat(DateUtils.toDuration(1500, TimeUnit.MICROSECONDS)).isEqualTo(Duration.millis(1));
        assertThat(DateUtils.lastRebootDate().getMillis()).isEqualTo(DateUtils.lastRebootTimestamp());
        assertThat(DateUtils.uptime()).isPositive();
    }
}
