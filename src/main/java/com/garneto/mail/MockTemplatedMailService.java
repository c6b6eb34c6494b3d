package com.garneto.mail;

import com.garneto.template.Template;

import java.util.Map;

import javax.mail.MessagingException;

import org.apache.commons.lang.StringUtils;

/**
 * Test double for TemplatedMailService that sends nothing. Each call records its recipient,
 * sender, EmailTemplate and parameters, and increments a hit counter. Every overload ends in the
 * four-argument send, so a later call overwrites the recorded values while the counter keeps
 * growing, and reset clears both.
 */
public class MockTemplatedMailService implements TemplatedMailService {
    String to;
    String from;

    EmailTemplate template;
    Map<String, Object> parameters;

    int hitCount;

    String defaultFrom = "ops@sender.example";


    @Override
    public void send(String to, String from, Template subjectTemplate, Template plainBodyTemplate, Template htmlBodyTemplate, Map<String, Object> parameters) throws MessagingException {
        // The loose templates are wrapped in a new EmailTemplate, so getTemplate returns that
        // wrapper rather than an object the caller passed.
        send(to, from, new EmailTemplate(subjectTemplate, plainBodyTemplate, htmlBodyTemplate), parameters);
    }

    @Override
    public void send(String to, String from, EmailTemplate template, Map<String, Object> parameters) throws MessagingException {
        // defaultIfBlank also replaces an empty or whitespace-only sender, so the three-argument
        // send records defaultFrom.
        this.from = StringUtils.defaultIfBlank(from, defaultFrom);
        this.to = to;
        this.template = template;
        this.parameters = parameters;
        hitCount++;
    }

    @Override
    public void send(String to, EmailTemplate template, Map<String, Object> parameters) throws MessagingException {
        send(to, null, template, parameters);
    }

    public boolean isHit() {
        // Returns true once send has run since construction or the last reset. For example, two
        // sends give getHitCount 2, and getTo returns the second recipient.
        return 0 < hitCount;
    }

    public void reset() {
        hitCount = 0;
        to = null;
        from = null;
        template = null;
        parameters = null;
    }


    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }


    public EmailTemplate getTemplate() {
        return template;
    }


    public Map<String, Object> getParameters() {
        return parameters;
    }


    public int getHitCount() {
        return hitCount;
    }
}
