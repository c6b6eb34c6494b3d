/*
 * Finds a SubscriptionProcessor by subscription key in an injected map. It returns null when the
 * map is unset, when the key is blank, or when the key has no entry.
 */
package com.garneto.events;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MapSubscriptionProcessorLocator implements SubscriptionProcessorLocator {
    private Map<String, SubscriptionProcessor> subscriptionProcessorMap;

    @Override
    public SubscriptionProcessor locate(String subscriptionKey) {
        if (null == subscriptionProcessorMap || StringUtils.isBlank(subscriptionKey)) {
            return null;
        }
        return subscriptionProcessorMap.get(subscriptionKey);
    }

    public Map<String, SubscriptionProcessor> getSubscriptionProcessorMap() {
        return subscriptionProcessorMap;
    }

    public void setSubscriptionProcessorMap(Map<String, SubscriptionProcessor> subscriptionProcessorMap) {
        this.subscriptionProcessorMap = subscriptionProcessorMap;
    }
}
