/*
 * Loads text templates from a Spring ResourceLoader under a configurable folder and keeps them in
 * a concurrent cache keyed by lower-cased name. Both lookups validate the name, check the cache,
 * build the location as folder plus name, read the resource through getTemplateValue, wrap the
 * text with createTemplate and cache the result. optTemplateByName reports a missing resource as
 * null, while getTemplateByName lets the failure surface as an exception. resourceLoader must be
 * set before the first uncached lookup.
 */
package com.garneto.template;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.zipwhip.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class ClassPathTemplateService implements TemplateService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClassPathTemplateService.class);

    /**
     * Shared result for blank content, so every blank resource maps to this one instance; being
     * non-null, it still reports exists() as true.
     */
    private final static Template EMPTY_TEMPLATE = new StaticTemplate("");

    ResourceLoader resourceLoader;
    /**
     * A trailing slash here is optional because getTemplateLocation strips it before adding
     * exactly one.
     */
    String templateFolder = "classpath:templates/";

    // Keyed by the lower-cased template name.
    private final Map<String, Template> templateCacheByTemplateName = Maps.newConcurrentMap();

    @Nullable
    @Override
    public Template optTemplateByName(@NotNull final String templateName) throws IllegalStateException, NullPointerException, IOException {
        // Throws NullPointerException for a null name and IllegalStateException for a blank one,
        // before any cache or resource access.
        checkTemplateName(templateName);

        // Names differing only in case share one entry: once "Welcome.html" is cached, a request
        // for "welcome.html" returns it without reading its own resource.
        final String cacheKey = templateCacheKey(templateName);
        Template template = templateCacheByTemplateName.get(cacheKey);
        if (null != template) {
            return template;
        }

        final String templateLocation = getTemplateLocation(templateName);
        if (StringUtils.isBlank(templateLocation)) {
            return null;
        }

        // true makes an absent, unreadable or FileNotFoundException resource come back as null;
        // misses are not cached, so each later call for that name reads again.
        final String templateValue = getTemplateValue(templateLocation, true);
        if (null == templateValue) {
            return null;
        }

        Template newTemplate = createTemplate(templateValue);

        // Two threads missing the same key can both load it; the later put replaces the earlier
        // entry.
        templateCacheByTemplateName.put(cacheKey, newTemplate);

        return newTemplate;
    }

    @Override
    @NotNull
    public Template getTemplateByName(@NotNull final String templateName) throws IOException {
        checkTemplateName(templateName);

        final String cacheKey = templateCacheKey(templateName);
        Template template = templateCacheByTemplateName.get(cacheKey);
        if (null != template) {
            return template;
        }

        final String templateLocation = getTemplateLocation(templateName);
        // false makes a missing resource throw instead of returning null, so this method either
        // returns a template or fails.
        final String templateValue = getTemplateValue(templateLocation, false);

        Template newTemplate = createTemplate(templateValue);

        templateCacheByTemplateName.put(cacheKey, newTemplate);

        return newTemplate;
    }

    @NotNull
    protected String checkTemplateName(@Nullable String templateName) {
        Preconditions.checkNotNull(templateName, "templateName cannot be null/blank");
        Preconditions.checkState(StringUtils.isNotBlank(templateName), "templateName cannot be null/blank");
        return templateName;
    }

    @NotNull
    protected Template createTemplate(@NotNull final String templateValue) {
        // Blank text, such as a file of only whitespace, maps to the shared EMPTY_TEMPLATE instead
        // of being compiled.
        if (StringUtils.isBlank(templateValue)) {
            return EMPTY_TEMPLATE;
        }
        return new STStringTemplate(templateValue);
    }

    /*
     * Resource loading
     */

    @Nullable
    private Resource optResource(@NotNull final String templateLocation) {
        return resourceLoader.getResource(templateLocation);
    }

    /**
     * Example: folder "classpath:templates/" and name "welcome.html" give
     * "classpath:templates/welcome.html".
     */
    @NotNull
    private String getTemplateLocation(@NotNull final String templateName) {
        // One slash between folder and name: a doubled one is not found inside a jar.
        return StringUtils.removeEnd(templateFolder, "/") + "/" + templateName;
    }

    @NotNull
    private String templateCacheKey(@NotNull final String templateName) {
        return templateName.toLowerCase();
    }

    /*
     * Dependencies
     */

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    /**
     * Reads the whole resource as a String; allowNotFound chooses between returning null and
     * throwing for a resource that cannot be found or opened.
     */
    @Nullable
    protected String getTemplateValue(@NotNull final String templateLocation, final boolean allowNotFound) throws IOException {
        final Resource resource = optResource(templateLocation);
        if (allowNotFound) {
            if (null == resource || !resource.isReadable()) {
                return null;
            }
        } else {
            Preconditions.checkNotNull(resource, "resource not found: " + templateLocation);
        }

        final InputStream stream;
        try {
            // A FileNotFoundException here becomes null only in lenient mode; other IOExceptions
            // always propagate.
            stream = resource.getInputStream();
        } catch (IOException e) {
            if (allowNotFound && e instanceof FileNotFoundException) {
                return null;
            }
            throw e;
        }

        if (!allowNotFound) {
            Preconditions.checkNotNull(stream, "Resource did not provide an inputStream: " + templateLocation);
        } else if (null == stream) {
            return null;
        }

        try {
            // Reading can also raise FileNotFoundException, which is handled the same way as on
            // open.
            return StreamUtil.getString(stream);
        } catch (IOException e) {
            if (allowNotFound && e instanceof FileNotFoundException) {
                return null;
            }
            throw e;
        }
    }

}
