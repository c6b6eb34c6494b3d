/*
 * Groups incoming event contexts by subscriber and then walks from subscriber to event to
 * subscription to entry, calling eachSubscriptionEntry, which does nothing until a subclass
 * overrides it. Each subscriber is built from an entry's target uri, optionally resolved through
 * the context's EntityResolver, and reused within one call for the same uri. An event context
 * whose entries reach more than one subscriber is narrowed with cloneFor, so each subscriber sees
 * only its own entries. A failure in one entry is logged and does not stop the remaining entries.
 */
package com.garneto.events;

import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.FlexEntityTargetAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SortedBySubscriberSubscriptionProcessorBase extends FilteredSubscriptionProcessor {
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());
    /**
     * The default is true. When set to false, subscribers stay as FlexEntityTargetAdapter objects
     * built from the entry.
     */
    private boolean autoResolveSubscribers = true;

    @Override
    public void executeAfterFilters(@NotNull SubscriptionContext subscriptionContext,
                                    @NotNull Set<EventContext> events) throws Exception {

        // Grouping finishes before any processing starts. The result is a HashMap, so the order in
        // which subscribers are visited is not fixed.
        Map<FlexEntity, Set<EventContext>> sortedByListener = sortBySubscriber(subscriptionContext, events);

        for (FlexEntity subscriber : sortedByListener.keySet()) {
            eachSubscriber(subscriptionContext, subscriber, sortedByListener.get(subscriber));
        }
    }

    protected void eachSubscriber(@NotNull SubscriptionContext subscriptionContext,
                                  @NotNull FlexEntity subscriber,
                                  @NotNull Set<EventContext> events) {

        for (EventContext event : events) {
            eachSubscriberEachEvent(subscriptionContext, subscriber, event);
        }
    }

    protected void eachSubscriberEachEvent(@NotNull SubscriptionContext subscriptionContext,
                                           @NotNull FlexEntity subscriber,
                                           @NotNull EventContext eventContext) {
        for (Subscription subscription : eventContext.getSubscriptionEntries().keySet()) {
            Collection<SubscriptionEntry> subscriptionEntries = eventContext.getSubscriptionEntries().get(subscription);

            eachSubscription(subscriptionContext, subscriber, eventContext, subscription, subscriptionEntries);
        }
    }

    protected void eachSubscription(@NotNull SubscriptionContext subscriptionContext,
                                    @NotNull FlexEntity subscriber,
                                    @NotNull EventContext event,
                                    @NotNull Subscription subscription,
                                    @NotNull Collection<SubscriptionEntry> subscriptionEntries) {

        // Throwable is caught for each entry, so a failing entry is logged and the loop moves on
        // to the next one. Checked exceptions from the hook end here.
        for (SubscriptionEntry subscriptionEntry : subscriptionEntries) {
            try {
                eachSubscriptionEntry(subscriptionContext, subscriber, event, subscription, subscriptionEntry);
            } catch (Throwable e) {
                LOGGER.error("Failed to execute subscription", e);
            }
        }
    }

    /**
     * The hook subclasses override. The event context it receives has already been narrowed to
     * this subscriber when needed.
     */
    protected void eachSubscriptionEntry(@NotNull SubscriptionContext subscriptionContext,
                                         @NotNull FlexEntity subscriber,
                                         @NotNull EventContext event,
                                         Subscription subscription,
                                         @NotNull SubscriptionEntry subscriptionEntry) throws Exception {
    }


    /**
     * Three maps are built in one pass: the result keyed by subscriber, subscribers keyed by
     * target uri, and narrowed contexts keyed by event and subscriber. For example, a context with
     * entries for targets A and B yields {A: {context narrowed to A}, B: {context narrowed to B}}.
     */
    protected Map<FlexEntity, Set<EventContext>> sortBySubscriber(SubscriptionContext subscriptionContext, Set<EventContext> events) {
        Map<FlexEntity, Set<EventContext>> map = new HashMap<FlexEntity, Set<EventContext>>();
        Map<String, FlexEntity> entities = new HashMap<String, FlexEntity>();
        Map<String, EventContext> clonedContextCache = new HashMap<String, EventContext>();

        for (EventContext eventContext : events) {

            for (Subscription subscription : eventContext.getSubscriptionEntries().keySet()) {
                Collection<SubscriptionEntry> subscriptionEntries = eventContext.getSubscriptionEntries().get(subscription);

                for (SubscriptionEntry subscriptionEntry : subscriptionEntries) {

                    FlexEntity subscriber = getOrCreateFlexEntity(subscriptionContext, entities, subscriptionEntry);

                    Set<EventContext> set = getOrCreateDirectory(map, subscriber);

                    EventContext clone = cloneIfNeeded(clonedContextCache, subscriber, eventContext);

                    // The set uses EventContext equality, so when the same narrowed context is
                    // added again for further entries of the same subscriber, it is stored once.
                    set.add(clone);

                }
            }

        }

        return map;
    }

    private EventContext cloneIfNeeded(Map<String, EventContext> clonedContextCache, FlexEntity subscriber, EventContext eventContext) {
        // these objects should be equal, if they have ANY subscriptionentry
        // for this subscriber
        String cacheKey = eventContext.getEvent().getUri() + eventContext.getEvent().getReason() + subscriber.getUri();

        EventContext clone = clonedContextCache.get(cacheKey);
        if (null == clone) {

            // clone the event context if it has subscription entries for
            // multiple subscribers.
            if (!eventContext.isOnlyFor(subscriber)) {
                eventContext = eventContext.cloneFor(subscriber);
            }

            clonedContextCache.put(cacheKey, eventContext);
            clone = eventContext;
        }


        return clone;
    }

    protected Set<EventContext> getOrCreateDirectory(Map<FlexEntity, Set<EventContext>> map, FlexEntity subscriber) {
        // Because subscribers come from the per-uri cache, each target uri maps to the same entity
        // object, so its entries land in one set.
        Set<EventContext> directory = map.get(subscriber);
        if (null == directory) {

            directory = new HashSet<EventContext>(2);
            map.put(subscriber, directory);

        }
        return directory;
    }

    protected FlexEntity getOrCreateFlexEntity(SubscriptionContext context, Map<String, FlexEntity> entities, SubscriptionEntry subscriptionEntry) {

        // The cache lives for one sortBySubscriber call, so each target uri is adapted and
        // resolved at most once per call.
        FlexEntity target = entities.get(subscriptionEntry.getTargetUri());
        if (null == target) {

            // Create a new adapted Target flex entity...
            target = new FlexEntityTargetAdapter(subscriptionEntry);
            // Resolution happens only when the resolver reports support for the adapter. Otherwise
            // the adapter itself is used as the subscriber.
            if (autoResolveSubscribers && context.getEntityResolver().supports(target)) {
                target = context.getEntityResolver().resolve(target);
            }

            // Place the target into the map.
            entities.put(subscriptionEntry.getTargetUri(), target);
        }

        return target;
    }

    public boolean isAutoResolveSubscribers() {
        return autoResolveSubscribers;
    }

    public void setAutoResolveSubscribers(boolean autoResolveSubscribers) {
        this.autoResolveSubscribers = autoResolveSubscribers;
    }


}
