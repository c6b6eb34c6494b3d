/*
 * Adds a subject Template to the plain and HTML parts inherited from MultipartTemplate. Each allow
 * method fills a part that TemplateUtil.exists reports missing by reusing another part's Template
 * object, and leaves existing parts untouched. The Anything variants apply two such fills from one
 * source.
 */
package com.garneto.mail;

import com.garneto.template.MultipartTemplate;
import com.garneto.template.Template;
import com.garneto.template.TemplateUtil;

public class EmailTemplate extends MultipartTemplate {
    private Template subject;

    public EmailTemplate() {
    }

    public EmailTemplate(Template subject, Template plain, Template html) {
        // The no-argument constructor runs first, then the setters store the given Templates. Null
        // arguments are stored as null.
        this();
        setPlain(plain);
        setHtml(html);
        setSubject(subject);
    }

    public Template getSubject() {
        return subject;
    }

    public void setSubject(Template subject) {
        this.subject = subject;
    }

    /**
     * The same Template object is reused, not copied, so both parts render identically.
     */
    public void allowPlainToBeHtml() {
        if (!hasHtml())
            setHtml(getPlain());
    }

    public void allowHtmlToBePlain() {
        if (!hasPlain()) {
            setPlain(getHtml());
        }
    }

    public void allowPlainToBeSubject() {
        if (!hasSubject()) setSubject(getPlain());
    }

    public void allowHtmlToBeSubject() {
        if (!hasSubject()) setSubject(getHtml());
    }


    public void allowHtmlToBeAnything() {
        allowHtmlToBePlain();
        allowHtmlToBeSubject();
    }

    public void allowPlainToBeAnything() {
        allowPlainToBeHtml();
        allowPlainToBeSubject();
    }

    public boolean hasSubject() {
        return TemplateUtil.exists(getSubject());
    }

    public boolean hasPlain() {
        return TemplateUtil.exists(getPlain());
    }

    public boolean hasHtml() {
        return TemplateUtil.exists(getHtml());
    }
}
