/*
 * Sends mails through the application's TemplatedMailService to a GreenMail SMTP server on a local
 * port, then checks which MIME parts each mail carries. The send helper resets the server and
 * sends one mail built from the shared subject template and the given plain and HTML bodies. It
 * then waits for delivery, checks the rendered subject and flattens the part tree through
 * collectTypes. A plain-only or HTML-only mail must yield a single part type, while a mail with
 * both must put plain then HTML inside a multipart/alternative.
 */
package com.garneto.mail;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;
import com.garneto.template.STStringTemplate;
import com.garneto.template.Template;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DefaultTemplatedMailServiceTest extends ApplicationTestBase {

    /**
     * The server listens on port 3025 on loopback, so the application's mail settings must point
     * at that host and port or the wait in send times out.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(new ServerSetup(3025, "127.0.0.1", "smtp"));

    @Autowired
    private TemplatedMailService templatedMailService;

    /**
     * Shared by every send, so each mail's subject must render as "Hi Ann" from the name
     * parameter.
     */
    private final Template subject = new STStringTemplate("Hi $name$");

    @Test
    public void plainOnlyHtmlOnlyAndBothAsAlternatives() throws Exception {
        assertThat(send(new STStringTemplate("plain $name$"), null)).containsExactly("text/plain");
        assertThat(send(null, new STStringTemplate("<b>$name$</b>"))).containsExactly("text/html");
        // containsSubsequence allows other types in between, so this fixes only the relative order
        // of the alternative marker and its two bodies.
        assertThat(send(new STStringTemplate("plain"), new STStringTemplate("<b>html</b>")))
                .containsSubsequence("multipart/alternative", "text/plain", "text/html");
    }

    /**
     * Sends one mail and gives the content types of its parts below the outer multipart, in order.
     */
    private List<String> send(Template plain, Template html) throws Exception {
        // The reset is needed because one test method sends three mails; without it
        // getReceivedMessages()[0] would keep returning the first mail.
        greenMail.reset();
        templatedMailService.send("to@example.test", new EmailTemplate(subject, plain, html), Collections.singletonMap("name", "Ann"));
        // Waits up to 5000 ms for one incoming mail; a false result fails the test here instead of
        // indexing an empty array.
        assertThat(greenMail.waitForIncomingEmail(5000, 1)).isTrue();
        Part message = greenMail.getReceivedMessages()[0];
        assertThat(((javax.mail.Message) message).getSubject()).isEqualTo("Hi Ann");

        List<String> types = new ArrayList<>();
        // The cast expects the top-level content to be a Multipart even for single-body mails; the
        // outer multipart itself is not recorded.
        collectTypes((Multipart) message.getContent(), types);
        return types;
    }

    private static void collectTypes(Multipart multipart, List<String> types) throws Exception {
        for (int i = 0; i < multipart.getCount(); i++) {
            Part part = multipart.getBodyPart(i);
            // Nested multiparts are walked depth-first; only a multipart/alternative adds a marker
            // before its children, and other multiparts add nothing.
            if (part.getContent() instanceof Multipart) {
                if (part.isMimeType("multipart/alternative")) {
                    types.add("multipart/alternative");
                }
                collectTypes((Multipart) part.getContent(), types);
            } else {
                // The type is cut at the first ";" so parameters are dropped, e.g. "text/plain;
                // charset=UTF-8" becomes "text/plain".
                types.add(part.getContentType().split(";")[0].trim());
            }
        }
    }
}
