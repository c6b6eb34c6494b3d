/*
 * Contract for email template lookup by name: getTemplateByName must return a template,
 * optTemplateByName may return null, and both may throw IOException.
 */
package com.garneto.template;

import com.garneto.mail.EmailTemplate;

import java.io.IOException;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public interface EmailTemplateService {

    @NotNull
    EmailTemplate getTemplateByName(@NotNull final String name) throws IOException;

    @Nullable
    EmailTemplate optTemplateByName(@NotNull final String name) throws IOException;

}
