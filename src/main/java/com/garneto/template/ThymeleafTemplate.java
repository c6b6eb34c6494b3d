/*
 * Template that delegates rendering to a Thymeleaf TemplateEngine by template name. Each apply
 * builds a fresh context from the parameters and asks the engine to process the named template;
 * render wraps the result.
 */
package com.garneto.template;

import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

public class ThymeleafTemplate implements Template {

	private final String templateName;

	private final TemplateEngine templateEngine;

	public ThymeleafTemplate(String templateName, TemplateEngine templateEngine) {
		this.templateName = templateName;
		this.templateEngine = templateEngine;
	}

	@Override
	public boolean exists() {
		// Only a null name counts as missing; whether the engine can resolve the name is not
		// checked here.
		return null != templateName;
	}

	@Override
	@NotNull
	public RenderedTemplate render(Map<String, Object> parameters) {
		return new RenderedTemplate(this, parameters, apply(parameters));
	}

	@Nullable
	@Override
	public String apply(@Nullable Map<String, Object> parameters) {
		// A new Context per call keeps variables from one rendering out of the next; a null map
		// leaves it empty.
		final Context ctx = new Context();
		if (null != parameters) {
			ctx.setVariables(parameters);
		}

		return this.templateEngine.process(this.templateName, ctx);
	}

}
