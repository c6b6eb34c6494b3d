/*
 * Delivers published events to the subscription processors that listen to them. publish first
 * collects, per event, the subscription entries listening to its uri, then groups events under the
 * processor located for each entry's key, then builds one SubscriptionContext for the whole event
 * set. Each processor then receives an EventContext per event, with that event's entries grouped
 * by their Subscription. All lookups go through the injected SubscriptionService, and a processor
 * that throws is logged without stopping the rest.
 */
package com.garneto.events;

import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.SimpleEntityRef;
import com.garneto.util.CollectionUtils;
import com.garneto.util.DirectoryUtils;
import com.zipwhip.util.ListDirectory;
import com.zipwhip.util.LocalDirectory;
import com.zipwhip.util.SetDirectory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DefaultSubscriptionBroker implements SubscriptionBroker {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSubscriptionBroker.class);

    /**
     * Injected by Spring; every listener, processor and subscription lookup goes through it.
     */
    @Autowired
    SubscriptionService subscriptionService;
    
    @Override
    public void publish(@NotNull final Event event) {
        // A single event is wrapped in a one-element set so both overloads share one path.
        publish(Collections.singleton(event));
    }

    @Override
    public void publish(@NotNull Set<Event> events) {
        // An empty set returns before any service call or context is built.
        if (CollectionUtils.isEmpty(events)) return;

        LocalDirectory<Event, SubscriptionEntry> subscriptionEntriesPerEvent = fetchSubscriptionEntriesByEvent(events);

        //Group the events by the SubscriptionProcessor of their entries
        SetDirectory<SubscriptionProcessor, Event> eventsPerSubscriptionProcessor = sortBySubscriptionProcessor(subscriptionEntriesPerEvent);

        //Build shared subscription context
        SubscriptionContext subscriptionContext = subscriptionService.getSubscriptionContext(events);

        // For each SubscriptionProcessor, process by Event[]
        for (SubscriptionProcessor subscriptionProcessor : eventsPerSubscriptionProcessor.keySet()) {
            // The directory hands back a Collection, and the cast turns it into the Set that
            // sortByEventContext iterates.
            Set<Event> eventsForSubscriptionProcessor = (Set<Event>) eventsPerSubscriptionProcessor.get(subscriptionProcessor);
            //Per event, sort by subscription
            Set<EventContext> eventsContexts = sortByEventContext(eventsForSubscriptionProcessor, subscriptionEntriesPerEvent);
            try {
                // The same context object is passed to every processor in turn.
                subscriptionProcessor.execute(subscriptionContext, eventsContexts);
            } catch (Exception e) {
                // The exception is logged and not rethrown, so later processors still run and
                // publish returns normally.
                LOGGER.error("SubscriptionProcessor exception", e);
            }
        }
    }

    protected Set<EventContext> sortByEventContext(Collection<Event> eventsForSubscriptionProcessor, LocalDirectory<Event, SubscriptionEntry> subscriptionEntriesPerEvent) {
        Set<EventContext> set = new HashSet<>(2);
        //next we sort by event
        for (Event event : eventsForSubscriptionProcessor) {
            // Events reach here only through the processor directory, which holds events with at
            // least one entry, so the lookup yields their listeners.
            LocalDirectory<Subscription,SubscriptionEntry> subscriptionEntriesPerSubscription = sortBySubscription(subscriptionEntriesPerEvent.get(event));
            EventContext eventContext = new EventContext(event, subscriptionEntriesPerSubscription);
            set.add(eventContext);
        }
        return set;
    }

    /**
     * Groups the SubscriptionEntry's by the Subscription their key belongs to, so a single Subscription
     * can be handled once for all of its entries.
     */
    protected LocalDirectory<Subscription, SubscriptionEntry> sortBySubscription(Collection<SubscriptionEntry> subscriptionEntries) {
        final LocalDirectory<Subscription, SubscriptionEntry> directory = new ListDirectory();
        final LocalDirectory<String, SubscriptionEntry> sortedByKey = new ListDirectory();

        // First pass groups entries by key so the Subscription is fetched once per distinct key
        // rather than once per entry.
        subscriptionEntries.stream()
                .forEach(new Consumer<SubscriptionEntry>() {
                    @Override
                    public void accept(SubscriptionEntry subscriptionEntry) {
                        sortedByKey.add(subscriptionEntry.getKey(), subscriptionEntry);
                    }
                });

        for (String subscriptionKey : sortedByKey.keySet()) {
            Collection<SubscriptionEntry> subscriptionEntriesForKey = sortedByKey.get(subscriptionKey);
            // One service lookup per key; entries sharing a key end up under the same
            // Subscription.
            Subscription subscription = subscriptionService.getSubscription(subscriptionKey);
            DirectoryUtils.addAll(directory, subscription, subscriptionEntriesForKey);
        }

        return directory;
    }

    protected SetDirectory<SubscriptionProcessor, Event> sortBySubscriptionProcessor(LocalDirectory<Event, SubscriptionEntry> subscriptionEntriesPerEvent) {
        SetDirectory<SubscriptionProcessor, Event> directory = new SetDirectory();
        Collection<SubscriptionEntry> subscriptionEntriesForEvent;
        SubscriptionProcessor subscriptionProcessor;
        for (Event event : subscriptionEntriesPerEvent.keySet()) {
            subscriptionEntriesForEvent = subscriptionEntriesPerEvent.get(event);
            // Events without listeners are skipped, so they reach no processor.
            if (CollectionUtils.isEmpty(subscriptionEntriesForEvent)) continue;
            for (SubscriptionEntry subscriptionEntry : subscriptionEntriesForEvent) {
                subscriptionProcessor = subscriptionService.getSubscriptionProcessor(subscriptionEntry.getKey());
                // An entry whose key has no processor is dropped; the same event may still reach
                // other processors through its other entries.
                if (null == subscriptionProcessor) continue;
                // The processor is located once per entry, so an event with several entries under
                // one key is added for that processor once per entry.
                directory.add(subscriptionProcessor, event);
            }
        }
        return directory;
    }

    /**
     * Finds the subscription entries listening to each of the given events.
     */
    protected LocalDirectory<Event, SubscriptionEntry> fetchSubscriptionEntriesByEvent(Set<Event> events) {
        //First let's find all the subscriptions for each of the events
        final LocalDirectory<Event, SubscriptionEntry> directory = new SetDirectory();
        // With DefaultSubscriptionService the listeners include entries for the exact uri, for
        // each parent wildcard and for "*".
        for (final Event event : events) {
            subscriptionService
                    .getListenersByEventUri(event.getUri())
                    .forEach(new Consumer<SubscriptionEntry>() {
                        @Override
                        public void accept(SubscriptionEntry subscriptionEntry) {
                            directory.add(event, subscriptionEntry);
                        }
                    });
        }
        return directory;
    }

    protected FlexEntity parent(SubscriptionEntry subscriptionEntry) {
        // Builds a reference from the entry's target type, id and uri.
        return new SimpleEntityRef(subscriptionEntry.getTargetType(), subscriptionEntry.getTargetId(), subscriptionEntry.getTargetUri());
    }

    /**
     * Retrieves or creates the directory for the subscription of the given entry, so the same
     * directory is used every time for that subscription.
     */
    protected LocalDirectory<FlexEntity, SubscriptionEntry> directory(Map<Subscription, LocalDirectory<FlexEntity, SubscriptionEntry>> result, SubscriptionEntry subscriptionEntry) {
        // The Subscription found by the entry's key is the map key, so entries with the same key
        // share one directory.
        Subscription subscription = resolve(subscriptionEntry);
        LocalDirectory<FlexEntity, SubscriptionEntry> directory = result.get(subscription);
        if (null == directory) {
            // A missing directory is created and stored in the caller's map, so the next entry for
            // that subscription finds it there.
            directory = new ListDirectory<FlexEntity, SubscriptionEntry>();
            result.put(subscription, directory);
        }
        return directory;
    }

    protected Subscription resolve(SubscriptionEntry subscriptionEntry) {
        return subscriptionService.getSubscription(subscriptionEntry.getKey());
    }
}
