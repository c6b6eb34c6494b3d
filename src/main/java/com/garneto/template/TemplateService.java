/*
 * Contract for finding templates by name: getTemplateByName must return one or throw,
 * optTemplateByName may return null; both may throw IllegalStateException, NullPointerException or
 * IOException.
 */
package com.garneto.template;

import java.io.IOException;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public interface TemplateService {

    @NotNull
    Template getTemplateByName(@NotNull final String templateName) throws IllegalStateException, NullPointerException, IOException;

    @Nullable
    Template optTemplateByName(@NotNull final String templateName) throws IllegalStateException, NullPointerException, IOException;

}
