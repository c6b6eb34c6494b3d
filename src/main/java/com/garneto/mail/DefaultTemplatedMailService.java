/*
 * Renders subject, plain and HTML templates with one parameter map and passes the resulting
 * strings to a MailService, which chooses the message format. The mailService field is injected
 * through its setter and must be set before sending. The shorter overloads unpack an
 * EmailTemplate. The three-argument form also passes a null sender, so the MailService's own
 * handling of a missing from address applies.
 */
package com.garneto.mail;

import com.garneto.template.RenderedTemplate;
import com.garneto.template.Template;

import java.util.Map;

import javax.mail.MessagingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.stringtemplate.v4.ST;

public class DefaultTemplatedMailService implements TemplatedMailService {

    MailService mailService;

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultTemplatedMailService.class);

    @Override
    public void send(String to, String from, Template subjectTemplate, Template plainBodyTemplate, Template htmlBodyTemplate, Map<String, Object> parameters) throws MessagingException {
        // All three templates see the same parameters. A missing template, or one whose render
        // returns null, becomes a null string, which DefaultMailService treats as blank when it
        // chooses the body.
        String subject = applyTemplate(subjectTemplate, parameters);
        String plainBody = applyTemplate(plainBodyTemplate, parameters);
        String htmlBody = applyTemplate(htmlBodyTemplate, parameters);
        mailService.send(to, from, subject, plainBody, htmlBody);
    }

    @Override
    public void send(String to, String from, EmailTemplate template, Map<String, Object> parameters) throws MessagingException {
        send(to, from, template.getSubject(), template.getPlain(), template.getHtml(), parameters);
    }

    @Override
    public void send(String to, EmailTemplate template, Map<String, Object> parameters) throws MessagingException {
        send(to, null, template, parameters);
    }

    /**
     * Applies the given {@link Template} to the given data.
     */
    private String applyTemplate(Template template, Map<String, Object> parameters) {
        if (null == template) {
            return null;
        }
        RenderedTemplate rendered = template.render( parameters );
        if (null == rendered) {
            return null;
        }
        return rendered.getContent();
    }

    /**
     * Renders the text with StringTemplate using $ as both delimiters and adds each map entry as
     * an attribute. For example, "Hi $name$" with name=Ann renders "Hi Ann".
     */
    private String applyStringTemplate(String template, Map<String, Object> parameters) {
        ST st = new ST(template, '$', '$');

        for (String key : parameters.keySet()) {
            st.add(key, parameters.get(key));
        }
        return st.render();
    }

    public MailService getMailService() {
        return mailService;
    }

    public void setMailService(MailService mailService) {
        this.mailService = mailService;
    }
}
