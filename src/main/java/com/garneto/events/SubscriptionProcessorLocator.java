/*
 * Fixes the generic Locator to SubscriptionProcessor. MapSubscriptionProcessorLocator implements
 * it.
 */
package com.garneto.events;

import com.zipwhip.locators.Locator;

public interface SubscriptionProcessorLocator extends Locator<SubscriptionProcessor> {

}
