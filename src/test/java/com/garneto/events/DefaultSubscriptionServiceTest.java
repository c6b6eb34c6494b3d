/*
 * Checks how an event URI is expanded into the subscription keys that hear it: the URI itself, a
 * wildcard for each ancestor path, and the bare wildcard.
 */
package com.garneto.events;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Test;

public class DefaultSubscriptionServiceTest {

    private final DefaultSubscriptionService service = new DefaultSubscriptionService();

    @Test
    public void eventUriIsHeardByItselfItsWildcardParentsAndTheRoot() {
        assertThat(service.splitIntoParts("folder/123/call")).containsExactly("folder/123/call", "folder/123/*", "folder/*", "*");
        assertThat(service.splitIntoParts("call")).containsExactly("call", "*");
        assertThat(service.splitIntoParts("/")).containsExactly("/", "*");
        // A blank URI yields only the root wildcard.
        assertThat(service.splitIntoParts(" ")).containsExactly("*");
    }
}
