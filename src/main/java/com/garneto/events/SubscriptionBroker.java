/*
 * Declares publishing of a single Event or of a set of Events.
 */
package com.garneto.events;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface SubscriptionBroker {

    void publish(@NotNull Event event);

    void publish(@NotNull Set<Event> entries);
}
