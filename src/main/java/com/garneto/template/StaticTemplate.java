/*
 * Template whose text is returned verbatim, ignoring any parameters. A null text makes exists
 * false and yields null content.
 */
package com.garneto.template;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class StaticTemplate implements Template, Serializable {

    private static final long serialVersionUID = -3849464686733910263L;

    @Nullable
    private final String template;

    public StaticTemplate(@Nullable String template) {
        this.template = template;
    }

    @Override
    public boolean exists() {
        return template != null;
    }

    @Override
    @NotNull
    public RenderedTemplate render(Map<String, Object> parameters) {
        // The parameters are recorded in the result but never substituted into the text.
        return new RenderedTemplate(this, parameters, template);
    }

    @Override
    @Nullable
    public String apply(@Nullable Map<String, Object> parameters) {
        return template;
    }

}
