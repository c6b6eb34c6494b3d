/*
 * Builds every template once at bean initialisation from a map of "name:className" keys to
 * resource locations, then serves them from an in-memory map. resourceLoader and templates must be
 * set before afterPropertiesSet runs; the lookups only read templatesByName.
 */
package com.garneto.template;

import com.google.common.base.Preconditions;
import com.zipwhip.util.StreamUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.ResourceLoader;

public class DefaultTemplateService implements TemplateService, InitializingBean {

	ResourceLoader resourceLoader;
	/**
	 * Replaced wholesale by setTemplates; changes after afterPropertiesSet have no effect on the
	 * built templates.
	 */
	Map<String, String> templates = new HashMap<String, String>();
	
    // Filled in afterPropertiesSet from the "name:templateClass" -> location entries of templates
	private final Map<String, Template> templatesByName = new HashMap<String, Template>();
	
	@Override
	public void afterPropertiesSet() throws Exception {
		
        // Each key has the form "name:className". For example,
        // "welcome:com.garneto.template.StaticTemplate" registers "welcome" as new
        // StaticTemplate(text). Any read, class-loading or constructor failure aborts bean
        // initialisation.
        for (String templateSpec : templates.keySet()) {

        	String templateLocation = templates.get(templateSpec);
        	
        	String templateValue = StreamUtil.getString(resourceLoader.getResource(templateLocation).getInputStream());
        	
        	// Splits at the first colon only: "a:b:c" gives name "a" and class "b:c", and a key
        	// with no colon gives class "", which loadClass cannot load.
        	String templateName = StringUtils.substringBefore(templateSpec, ":");
        	String templateClass = StringUtils.substringAfter(templateSpec, ":");
        	
        	Class<? extends Template> clazz = (Class<? extends Template>) this.getClass().getClassLoader().loadClass(templateClass);
        	
        	// The class needs a public constructor taking one String, which StaticTemplate and
        	// STStringTemplate have and ThymeleafTemplate does not.
        	Constructor<? extends  Template> constructor = clazz.getConstructor(String.class);        	
        	Template templateInstance = constructor.newInstance(templateValue);

        	// If two keys yield the same name, the one iterated later wins, and HashMap iteration
        	// order is unspecified.
        	templatesByName.put(templateName, templateInstance);
        }
	}

	@Override
	@NotNull
	public Template getTemplateByName(@NotNull String name) {
		// Lookup is exact and case-sensitive; a blank name throws IllegalStateException and an
		// unknown one NullPointerException with the name.
		Preconditions.checkState(StringUtils.isNotBlank(name), "name cannot be null/blank");
		return Preconditions.checkNotNull(templatesByName.get(name), "Template not found for: " + name);
	}

	@Override
	@Nullable
	public Template optTemplateByName(@NotNull String name) {
		// No name check here: a null, blank or unknown name just gives null.
		return templatesByName.get(name);
	}
	
    public Map<String, String> getTemplates() {
 		return templates;
 	}

 	public void setTemplates(Map<String, String> templates) {
 		this.templates = templates;
 	}
	
 	public ResourceLoader getResourceLoader() {
 		return resourceLoader;
 	}
 	
 	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

}
