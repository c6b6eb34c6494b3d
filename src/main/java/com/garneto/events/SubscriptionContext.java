/*
 * Carries the state one processing run shares among processors: the entity resolver used to
 * resolve subscribers, the full set of events, and a mutable cache. The cache starts empty for
 * each context, and getCache returns the live map, so values put by one processor are visible to
 * later ones that use the same context.
 */
package com.garneto.events;

import com.garneto.data.dao.EntityResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

public class SubscriptionContext {
    @NotNull
    private final Map<String, Object> cache = new HashMap<String, Object>();
    @NotNull
    private final Set<Event> fullEvents;
    @NotNull
    private final EntityResolver entityResolver;


    public SubscriptionContext(@NotNull EntityResolver entityResolver, @NotNull Set<Event> fullEvents) {
        this.fullEvents = fullEvents;
        this.entityResolver = entityResolver;
    }

    public Set<Event> getFullEvents() {
        return fullEvents;
    }

    @NotNull
    public Map<String, Object> getCache() {
        return cache;
    }

    @NotNull
    public EntityResolver getEntityResolver() {
        return entityResolver;
    }
}
