/*
 * Sends one email given recipient, sender, subject and plain text, optionally with an HTML body as
 * well.
 */
package com.garneto.mail;

import javax.mail.MessagingException;

public interface MailService {
    public void send(String to, String from, String subject, String plainText, String htmlText) throws MessagingException;
    public void send(String to, String from, String subject, String plainText) throws MessagingException;
}
