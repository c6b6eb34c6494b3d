/*
 * Template that always reports itself missing: exists is false, apply returns null, and render
 * returns a result with no template and no content.
 */
package com.garneto.template;

import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class NullTemplate implements Template {

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    @NotNull
    public RenderedTemplate render(@Nullable Map<String, Object> parameters) {
        // Passes the caller's parameters through, so they must be null or Serializable to pass the
        // RenderedTemplate check.
        return new RenderedTemplate(null, parameters, null);
    }

    @Override
    @Nullable
    public String apply(@Nullable Map<String, Object> parameters) {
        return null;
    }

}
