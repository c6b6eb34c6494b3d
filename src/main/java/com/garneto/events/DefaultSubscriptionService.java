/*
 * Stores subscription entries and finds the ones listening to an event uri. Lookup expands the uri
 * into the exact uri, one wildcard per parent segment and the root "*", then queries the entry
 * repository once per pattern and concatenates the results into one stream. Processor and
 * subscription lookups are delegated to the locator and repository by key, and the shared context
 * wraps the injected EntityResolver with the event set. The add methods build a new
 * SubscriptionEntry and save it in a transaction.
 */
package com.garneto.events;

import com.garneto.data.dao.EntityResolver;
import com.garneto.data.dto.FlexEntity;
import com.garneto.json.SerializationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DefaultSubscriptionService implements SubscriptionService {

    @Autowired
    SubscriptionEntryRepository subscriptionEntryRepository;
    @Autowired
    SubscriptionRepository subscriptionRepository;
    @Autowired
    SubscriptionProcessorLocator subscriptionProcessorLocator;
    @Autowired
    EntityResolver entityResolver;

    @Override
    @Transactional
    public SubscriptionEntry addSubscription(@Nonnull final Subscription subscription, @Nonnull final FlexEntity entity, @Nullable final Map<String, Object> metaData) {
        // Only the subscription's event uri and key are copied into the new entry; the
        // Subscription itself is not saved here.
        return addSubscription(subscription.getEventUri(), subscription.getKey(), entity, metaData);
    }

    @Override
    @Transactional
    public SubscriptionEntry addSubscription(@Nonnull final String subscriptionUri, @Nonnull final String subscriptionKey, @Nonnull final FlexEntity entity, @Nullable final Map<String, Object> metaData) {
        SubscriptionEntry subscription = new SubscriptionEntry();
        // Last-modified starts equal to the created date the new entry already holds.
        subscription.setLastModifiedDate(subscription.getCreatedDate());
        subscription.setEventUri(subscriptionUri);
        subscription.setKey(subscriptionKey);
        subscription.setTarget(entity);
        // Metadata is stored as a JSON string on the entry.
        subscription.setMetaData(SerializationHelper.toJson(metaData));
        // The saved instance returned by the repository is handed back, not the one built above.
        return subscriptionEntryRepository.save(subscription);
    }

    @Override
    @Nonnull
    public Stream<SubscriptionEntry> getListenersByEventUri(@Nonnull final String eventUri) {
        List<String> parts = splitIntoParts(eventUri);
        // flatMap is lazy, so the repository queries run only as the caller consumes the stream,
        // in part order: exact uri, nearest parent wildcard outward, then "*".
        return parts
                .stream()
                .flatMap(new Function<String, Stream<SubscriptionEntry>>() {
                    @Override
                    public Stream<SubscriptionEntry> apply(String part) {
                        return fetchByUri(part).stream();
                    }
                });
    }

    @Override
    @Nullable
    public SubscriptionProcessor getSubscriptionProcessor(@Nonnull final String subscriptionKey) {
        return subscriptionProcessorLocator.locate(subscriptionKey);
    }

    @Override
    public Subscription getSubscription(@Nonnull String subscriptionKey) {
        return subscriptionRepository.findByKey(subscriptionKey);
    }

    @Override
    public @Nonnull SubscriptionContext getSubscriptionContext(@Nonnull Set<Event> fullEventChain) {
        return new SubscriptionContext(entityResolver, fullEventChain);
    }

    protected @NotNull List<SubscriptionEntry> fetchByUri(String uri) {
        return subscriptionEntryRepository.findAllByEventUri(uri);
    }

    /**
     * Splits an event uri into the uri itself, a wildcard for each parent and the root wildcard.
     * For example chatFromUri/123 gives
     * chatFromUri/123
     * chatFromUri/*
     * *
     */
    protected @NotNull List<String> splitIntoParts(String eventUri) {
        // Null, empty or whitespace-only uris match only the root wildcard.
        if (StringUtils.isBlank(eventUri)) {
            //Root is *
            return Collections.singletonList("*");
        }
        //check for / count
        int matchCount = StringUtils.countMatches(eventUri, "/");
        // Room for the uri itself, one wildcard per slash and the final "*".
        List<String> result = new ArrayList<>(matchCount + 2);
        String part = eventUri;
        result.add(eventUri);

        if (!eventUri.equals("/")) {
            for (int i = 0; i < matchCount; i++) {
                //find the last /
                int index = part.lastIndexOf("/");
                part = part.substring(0, index);
                result.add(part + "/*");
            }
        }

        //lastly we need to include *
        result.add("*");
        return result;
    }
}
