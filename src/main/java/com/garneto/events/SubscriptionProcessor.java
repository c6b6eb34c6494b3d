/*
 * Handles a set of event contexts within a SubscriptionContext. Any exception can propagate to the
 * caller.
 */
package com.garneto.events;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface SubscriptionProcessor {
    void execute(@NotNull SubscriptionContext context, Set<EventContext> events) throws Exception;
}
