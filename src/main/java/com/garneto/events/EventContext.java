/*
 * Pairs an Event with the subscriptions and entries that matched it, held in a directory from each
 * Subscription to its SubscriptionEntry values. The hash is computed once in the constructor, and
 * equals, hashCode and compareTo all rely on it. isOnlyFor and cloneFor compare each entry's
 * target uri with the subscriber's uri, ignoring case. cloneFor builds a new context that keeps
 * only the matching entries, so per-subscriber processing sees only its own entries.
 */
package com.garneto.events;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;
import com.garneto.data.dto.FlexEntity;
import com.zipwhip.util.ListDirectory;
import com.zipwhip.util.LocalDirectory;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

public class EventContext implements Serializable, Comparable<EventContext> {
    private static final long serialVersionUID = 6436053203738024841L;

    @NotNull
    private final Event event;
    @NotNull
    private final LocalDirectory<Subscription, SubscriptionEntry> subscriptionEntries;
    /**
     * This value is fixed at construction, so the context's position in a HashSet stays stable
     * even if the directory is later changed.
     */
    private final int _hashCode;

    public EventContext(@NotNull Event event,
                        @NotNull LocalDirectory<Subscription, SubscriptionEntry> subscriptionEntries) {
        this.event = event;
        this.subscriptionEntries = subscriptionEntries;
        // The hash is taken once from the event and the subscription keys, in keySet order. Later
        // changes to the directory leave it unchanged.
        _hashCode = Objects.hashCode(event, Objects.hashCode(subscriptionEntries.keySet().toArray()));
    }

    @NotNull
    public Event getEvent() {
        return event;
    }

    @NotNull
    public LocalDirectory<Subscription, SubscriptionEntry> getSubscriptionEntries() {
        return subscriptionEntries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of EventContext.
        if (!(o instanceof EventContext)) return false;

        EventContext that = (EventContext) o;

        // Two contexts are equal when their stored hashes match and their events are equal.
        return Objects.equal(_hashCode, that._hashCode) && Objects.equal(event, that.event);

    }

    @Override
    public int hashCode() {
        return _hashCode;
    }

    @Override
    public int compareTo(EventContext o) {
        // Ordering uses the same stored hash as equals and hashCode, then the event.
        return ComparisonChain
                .start()
                .compare(this.hashCode(), o.hashCode())
                .compare(this.event, o.event)
                .result();
    }

    /**
     * Returns false at the first entry whose target uri differs from the subscriber's uri,
     * ignoring case, so "ABC" and "abc" count as the same. A context with no entries returns true.
     */
    public boolean isOnlyFor(FlexEntity subscriber) {
        for (Subscription subscription : getSubscriptionEntries().keySet()) {
            for (SubscriptionEntry subscriptionEntry : getSubscriptionEntries().get(subscription)) {
                if (!StringUtils
                        .equalsIgnoreCase(subscriptionEntry.getTargetUri(), subscriber.getUri())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A subscription is added to the new directory only when at least one of its entries matches,
     * so subscriptions with no match for this subscriber are left out. The new context keeps the
     * same event, but its key set can differ, so its hash can differ from the source's.
     */
    public EventContext cloneFor(FlexEntity subscriber) {
        LocalDirectory<Subscription, SubscriptionEntry> subscriptionEntries = new ListDirectory<>();
        for (Subscription subscription : getSubscriptionEntries().keySet()) {
            for (SubscriptionEntry subscriptionEntry : getSubscriptionEntries().get(subscription)) {
                if (StringUtils
                        .equalsIgnoreCase(subscriptionEntry.getTargetUri(), subscriber.getUri())) {
                    subscriptionEntries.add(subscription, subscriptionEntry);
                }
            }
        }
        return new EventContext(getEvent(), subscriptionEntries);
    }
}
