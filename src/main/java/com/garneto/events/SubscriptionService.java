/*
 * Declares the contract for subscribing a key to an event URI, tied to a related entity and
 * optional metadata. It also covers finding the listeners of an event, the processor and
 * subscription for a key, and a context built from pending events. Both add methods run in a
 * transaction.
 */
package com.garneto.events;

import com.garneto.data.dto.FlexEntity;

import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.transaction.annotation.Transactional;

public interface SubscriptionService {

	@Transactional
	SubscriptionEntry addSubscription(@NotNull Subscription subscription,
			@NotNull FlexEntity relatedEntity,
			@Nullable Map<String, Object> metaData);

	/**
	 * add an event type and subscription class
	 * 
	 * @param eventUri
	 * @param subscriberKey
	 */
	@Transactional
	SubscriptionEntry addSubscription(@NotNull String eventUri, @NotNull String subscriberKey,
			@NotNull FlexEntity relatedEntity, @Nullable Map<String, Object> metaData);

	@NotNull	// should never be null -- if no listeneres it is just empty !
	Stream<SubscriptionEntry> getListenersByEventUri(@NotNull String eventUri);

	/**
	 * May return null, so callers must check before using the processor.
	 */
	@Nullable
	SubscriptionProcessor getSubscriptionProcessor(@NotNull String subscriberKey);

	/**
	 * May return null, so callers must check the result.
	 */
	@Nullable
	Subscription getSubscription(@NotNull String key);

	@Nonnull @NotNull
	SubscriptionContext getSubscriptionContext(Set<Event> pendingEvents);

}
