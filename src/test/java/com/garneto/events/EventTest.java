/*
 * Checks three things about events. Copying an event through the builder keeps its action, and
 * events with and without a reason can be sorted together. Missing subscription metadata reads as
 * an empty map.
 */
package com.garneto.events;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.TreeSet;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;

public class EventTest {

    @After
    public void releaseTheClock() {
        // Restores Joda's system clock after each test, since one test freezes it.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void copiesKeepTheActionAndEventsWithoutReasonStillSort() {
        Event charged = new EventBuilder().uri("billing/charged/8").action("charge").reason("renewal").build();

        assertThat(new EventBuilder(charged).build().getAction()).isEqualTo("charge");

        // Freezing the clock gives both events the same time, so time cannot decide their order;
        // the event with a reason sorts before the one without.
        DateTimeUtils.setCurrentMillisFixed(1_000L);
        Event withoutReason = new EventBuilder().uri("billing/charged/8").build();
        Event withReason = new EventBuilder().uri("billing/charged/8").reason("renewal").build();
        assertThat(new TreeSet<>(Arrays.asList(withoutReason, withReason))).containsExactly(withReason, withoutReason);
    }

    @Test
    public void missingMetaDataReadsAsAnEmptyMap() {
        assertThat(SubscriptionProcessorUtil.getMetaData(new Subscription())).isEmpty();
        assertThat(SubscriptionProcessorUtil.getMetaData(new SubscriptionEntry())).isEmpty();
    }
}
