/*
 * Common contract for a renderable template: exists tells whether there is a template, apply
 * produces the text for a parameter map, and render returns that text together with its inputs.
 */
package com.garneto.template;

import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public interface Template {

    boolean exists();

    @NotNull
    RenderedTemplate render(@Nullable Map<String, Object> parameters);

    @Nullable
    String apply(@Nullable Map<String, Object> parameters);

}
