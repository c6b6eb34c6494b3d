package com.garneto.events;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * execute hands everything straight to executeAfterFilters. Subclasses put their work in that
 * method.
 */
public abstract class FilteredSubscriptionProcessor implements SubscriptionProcessor {

    @Override
    public void execute(@NotNull SubscriptionContext context, Set<EventContext> events) throws Exception {
        executeAfterFilters(context, events);
    }

    /**
     * You must override this method
     * @param context
     * @param events
     * @throws Exception
     */
    public abstract void executeAfterFilters(@NotNull SubscriptionContext context, Set<EventContext> events) throws Exception;

}
