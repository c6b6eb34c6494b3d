/*
 * Serializable record of one rendering: the template used, the parameters supplied and the
 * produced text. The constructor only stores its arguments after checking the parameters map.
 */
package com.garneto.template;

import com.garneto.util.MorePreconditions;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class RenderedTemplate implements Serializable {

    private static final long serialVersionUID = -3207514391897131731L;

    @Nullable
    private final Template template;

    @NotNull
    private final Map<String, Object> parameters;

    @NotNull
    private final String content;

    public RenderedTemplate(
            @NotNull final Template template,
            @NotNull final Map<String, Object> parameters,
            @NotNull final String content) {

        this.template = template;
        // Accepts null or any Serializable map such as a HashMap; a non-serializable map fails the
        // MorePreconditions check, keeping the whole record serializable.
        this.parameters = MorePreconditions.checkArgument(parameters, null == parameters || parameters instanceof Serializable);
        this.content = content;
    }

    @NotNull
    public Template getTemplate() {
        return template;
    }

    @Nullable
    public Map<String, Object> getParameters() {
        return parameters;
    }

    @Nullable
    public String getContent() {
        return content;
    }

}
