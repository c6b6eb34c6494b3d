/*
 * Extends the map lookup with a Spring fallback. When the map gives nothing, it asks the
 * application context for a SubscriptionProcessor bean named "subscriptionProcessor_" followed by
 * the key. Map entries take precedence over beans, and a missing bean yields null.
 */
package com.garneto.events;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class SpringAwareSubscriptionProcessorLocator extends MapSubscriptionProcessorLocator {

    @Autowired
    ApplicationContext applicationContext;

    @Override
    public SubscriptionProcessor locate(String subscriptionKey) {
        SubscriptionProcessor result = super.locate(subscriptionKey);

        if (null == result) {
            try {
                // For example, the key "email" looks up the bean "subscriptionProcessor_email". A
                // bean of another type is not caught here.
                result = applicationContext.getBean("subscriptionProcessor_" + subscriptionKey, SubscriptionProcessor.class);
            } catch (NoSuchBeanDefinitionException e) {
                // no such bean: nothing located
                result = null;
            }
        }

        return result;
    }
}
