/*
 * Sends an email whose subject, plain and HTML bodies are rendered from Templates with a parameter
 * map. The Templates can be passed separately or bundled in an EmailTemplate, and the shortest
 * form omits the sender.
 */
package com.garneto.mail;

import com.garneto.template.Template;

import java.util.Map;

import javax.mail.MessagingException;

public interface TemplatedMailService {
    public void send(String to, String from, Template subjectTemplate, Template plainBodyTemplate, Template htmlBodyTemplate, Map<String, Object> parameters) throws MessagingException;
    public void send(String to, String from, EmailTemplate template, Map<String, Object> parameters) throws MessagingException;
    public void send(String to, EmailTemplate template, Map<String, Object> parameters) throws MessagingException;
}
