/*
 * Builds an email template from up to three text templates sharing a base name, looked up through
 * a TemplateService. getTemplateByName delegates to optTemplateByName and turns a null result into
 * a NullPointerException.
 */
package com.garneto.template;

import com.google.common.base.Preconditions;
import com.garneto.mail.EmailTemplate;

import java.io.IOException;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class DefaultEmailTemplateService implements EmailTemplateService {

    TemplateService templateService;

    @NotNull
    @Override
    public EmailTemplate getTemplateByName(@NotNull String name) throws IOException {
        return Preconditions.checkNotNull(optTemplateByName(name), "Template not found. name: " + name);
    }

    @Nullable
    @Override
    public EmailTemplate optTemplateByName(@NotNull String name) throws IOException {
        // Uses the optional lookup for each part, so "welcome" asks for "welcome.html",
        // "welcome.txt" and "welcome.subject", and a missing part stays null.
        final Template html = templateService.optTemplateByName(name+".html");
        final Template plain = templateService.optTemplateByName(name+".txt");
        final Template subject = templateService.optTemplateByName(name+".subject");

        // Only when none of the three parts exists is the whole email reported as missing; any
        // single part is enough to build one.
        if (!TemplateUtil.anyExists(html, plain, subject)) {
            return null;
        }

        return new EmailTemplate(subject, plain, html);
    }


    public TemplateService getTemplateService() {
        return templateService;
    }

    public void setTemplateService(TemplateService templateService) {
        this.templateService = templateService;
    }
}
