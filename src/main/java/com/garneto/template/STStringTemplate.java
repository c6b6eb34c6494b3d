/*
 * Template over a StringTemplate source using '$' delimiters; each apply hands the source and
 * parameters to StringTemplateUtil.render, and render wraps that text with its inputs.
 */
package com.garneto.template;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class STStringTemplate implements Template, Serializable {

    private static final long serialVersionUID = -8792196739546466193L;

    private final String template;

    public STStringTemplate(String template) {
        this.template = template;
    }

    @Override
    public boolean exists() {
        // Only a null source counts as missing; an empty one exists.
        return null != template;
    }

    @Override
    @NotNull
    public RenderedTemplate render(Map<String, Object> parameters) {
        return new RenderedTemplate(this, parameters, apply(parameters));
    }

    @Override
    @Nullable
    public String apply(@Nullable Map<String, Object> parameters) {
        // Recompiles the source on every call; a null map renders with no attributes set.
        return StringTemplateUtil.render(template, parameters);
    }

}
