/*
 * Records the context and events of the latest execute call and counts the calls. reset() clears
 * all three, and isHit() is true once execute has run at least once since the last reset.
 */
package com.garneto.events;

import java.util.Set;

import javax.validation.constraints.NotNull;

public class MockSubscriptionProcessor implements SubscriptionProcessor {
    SubscriptionContext context;
    Set<EventContext> events;
    int hitCount;

    @Override
    public void execute(@NotNull SubscriptionContext context, Set<EventContext> events) throws Exception {
        this.context = context;
        this.events = events;
        this.hitCount++;
    }

    synchronized public void reset() {
        this.context = null;
        this.events = null;
        this.hitCount = 0;
    }

    public boolean isHit() {
        return 0 < hitCount;
    }

    public int getHitCount() {
        return hitCount;
    }
}
