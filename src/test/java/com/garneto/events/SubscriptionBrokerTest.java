/*
 * Runs the subscription broker end to end inside the application context, with a GreenMail SMTP
 * server on a local port receiving the mail. Tests save organizations with e-mail addresses and
 * subscribe them to exact or wildcard event URIs through the subscription service with a message
 * map. They then publish events and read the delivered messages back by recipient. A final test
 * calls the broker's grouping step directly to show that an entry whose key names no processor is
 * dropped.
 */
package com.garneto.events;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;
import com.garneto.data.dao.OrganizationRepository;
import com.garneto.data.dto.Organization;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.zipwhip.util.SetDirectory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SubscriptionBrokerTest extends ApplicationTestBase {

    /**
     * As a JUnit rule the server is started fresh for each test, so messages from one test are not
     * seen by the next.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(new ServerSetup(3025, "127.0.0.1", "smtp"));

    @Autowired
    private OrganizationRepository organizationRepository;

    @Autowired
    private SubscriptionService subscriptionService;

    @Autowired
    private SubscriptionBroker subscriptionBroker;

    /**
     * The same broker injected by its concrete type for the direct call to
     * sortBySubscriptionProcessor.
     */
    @Autowired
    private DefaultSubscriptionBroker broker;

    @Autowired
    private EmailSubscriptionProcessor emailSubscriptionProcessor;

    @Test
    public void publishMailsSubscribersOfTheUriAndOfItsWildcardParent() throws Exception {
        Organization exact = organization("Acme", "acme@example.test");
        Organization parent = organization("Globex", "globex@example.test");
        subscriptionService.addSubscription("domain/registered/42", "email", exact, message("shop.feedback is yours"));
        subscriptionService.addSubscription("domain/registered/*", "email", parent, message("a domain was registered"));

        // The event's URI matches the first subscription exactly and the second through its
        // wildcard parent, so two mails are expected, each with its own message.
        subscriptionBroker.publish(new EventBuilder().uri("domain/registered/42").build());

        assertThat(greenMail.waitForIncomingEmail(5000, 2)).isTrue();
        Map<String, MimeMessage> byRecipient = new HashMap<>();
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            // Messages can arrive in either order, so they are keyed by their first recipient
            // before checking.
            byRecipient.put(message.getAllRecipients()[0].toString(), message);
        }
        assertThat(byRecipient).containsOnlyKeys("acme@example.test", "globex@example.test");

        MimeMessage acme = byRecipient.get("acme@example.test");
        // The subject and greeting use the organization's display name, and the body carries the
        // message value given at subscription time.
        assertThat(acme.getSubject()).isEqualTo("News for Acme");
        assertThat(acme.getFrom()[0].toString()).isEqualTo("noreply@garneto.example");
        assertThat(GreenMailUtil.getBody(acme)).contains("Hello Acme,").contains("shop.feedback is yours");
        assertThat(GreenMailUtil.getBody(byRecipient.get("globex@example.test"))).contains("Hello Globex,").contains("a domain was registered");
    }

    @Test
    public void eachEventPublishedTogetherReachesItsSubscriber() throws Exception {
        subscriptionService.addSubscription("invoice/*", "email", organization("Hooli", "hooli@example.test"), message("invoice news"));

        subscriptionBroker.publish(new HashSet<>(Arrays.asList(
                new EventBuilder().uri("invoice/paid/8").build(), new EventBuilder().uri("invoice/sent/8").build())));

        assertThat(greenMail.waitForIncomingEmail(5000, 2)).isTrue();
        assertThat(greenMail.getReceivedMessages()).hasSize(2);
    }

    @Test
    public void eventThatNobodyListensToSendsNothing() throws Exception {
        // A null message map is accepted here; the subscription never matches, since
        // domain/renewed/7 expands only to itself and its own wildcard parents.
        subscriptionService.addSubscription("domain/expired/7", "email", organization("Initech", "initech@example.test"), null);

        subscriptionBroker.publish(new EventBuilder().uri("domain/renewed/7").build());

        // A short wait that must time out with no mail received.
        assertThat(greenMail.waitForIncomingEmail(500, 1)).isFalse();
    }

    @Test
    public void entryWhoseKeyHasNoProcessorIsSkipped() {
        Event paged = new EventBuilder().uri("domain/transferred/9").build();
        Event mailed = new EventBuilder().uri("domain/transferred/10").build();
        SetDirectory<Event, SubscriptionEntry> entriesPerEvent = new SetDirectory<>();
        entriesPerEvent.add(paged, entry("pager"));
        entriesPerEvent.add(mailed, entry("email"));

        // The pager key has no processor bean, so its event is left out and only the email
        // processor appears, holding only its own event.
        SetDirectory<SubscriptionProcessor, Event> eventsPerProcessor = broker.sortBySubscriptionProcessor(entriesPerEvent);

        assertThat(eventsPerProcessor.keySet()).containsExactly(emailSubscriptionProcessor);
        assertThat(eventsPerProcessor.get(emailSubscriptionProcessor)).containsExactly(mailed);
    }

    private Organization organization(String displayName, String email) {
        Organization organization = new Organization();
        organization.setDisplayName(displayName);
        organization.setEmail(email);
        return organizationRepository.save(organization);
    }

    private static SubscriptionEntry entry(String key) {
        SubscriptionEntry entry = new SubscriptionEntry();
        entry.setKey(key);
        return entry;
    }

    private static Map<String, Object> message(String message) {
        return Collections.singletonMap("message", message);
    }
}
