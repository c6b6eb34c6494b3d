/*
 * Mutable holder pairing an HTML template with a plain-text template, both possibly null.
 */
package com.garneto.template;

public class MultipartTemplate {

    private Template html;
    private Template plain;

    public MultipartTemplate() {
    }

    /**
     * Arguments come as plain then html, the reverse of the field order.
     */
    public MultipartTemplate(Template plain, Template html) {
        this.html = html;
        this.plain = plain;
    }

    public Template getHtml() {
        return html;
    }

    public void setHtml(Template html) {
        this.html = html;
    }

    public Template getPlain() {
        return plain;
    }

    public void setPlain(Template plain) {
        this.plain = plain;
    }
}
