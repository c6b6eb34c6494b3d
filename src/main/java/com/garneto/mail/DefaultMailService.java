/*
 * Sends one email through a Spring JavaMailSender as a multipart MIME message whose body is HTML,
 * plain text or both, depending on which texts are non-blank. The sender and the default from
 * address are plain fields filled through setters. The sender must be set before any send, because
 * send calls it directly.
 */
package com.garneto.mail;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public class DefaultMailService implements MailService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultMailService.class);

    JavaMailSender javaMailSender;
    String defaultFromAddress;

    @Override
    public void send(String to, String from, String subject, String plainBody) throws MessagingException {
        // Passes a null HTML text, so the message goes out as plain text whenever plainBody is not
        // blank.
        send(to, from, subject, plainBody, null);
    }

    @Override
    public void send(String to, String from, String subject, String plainText, String htmlText) throws MessagingException {
        MimeMessage mimeMessage = javaMailSender.createMimeMessage();
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage, true); // true says content will be wrapped into multipart
        message.setTo(to);
        // defaultString substitutes only for null, so an empty from string is passed through
        // instead of being replaced by the default address.
        message.setFrom(StringUtils.defaultString(from, defaultFromAddress));
        message.setSubject(subject);
        // A blank plain text selects an HTML-only body and a blank HTML text selects a plain-only
        // body. Two non-blank texts produce the plain-and-HTML pair. The plain text is checked
        // first.
        if (StringUtils.isBlank(plainText)) {
            message.setText(htmlText, true); // body is HTML
        } else if (StringUtils.isBlank(htmlText)) {
            message.setText(plainText, false); // body is plain text
        } else {
            message.setText(plainText, htmlText);
        }
        // Exceptions from sending propagate to the caller, so the debug line is logged only for
        // messages the sender accepted.
        javaMailSender.send(mimeMessage);
        LOGGER.debug("Sent message successfully to {}", to);

    }

    public JavaMailSender getJavaMailSender() {
        return javaMailSender;
    }

    public void setJavaMailSender(JavaMailSender javaMailSender) {
        this.javaMailSender = javaMailSender;
    }

    public String getDefaultFromAddress() {
        return defaultFromAddress;
    }

    public void setDefaultFromAddress(String defaultFromAddress) {
        this.defaultFromAddress = defaultFromAddress;
    }
}
