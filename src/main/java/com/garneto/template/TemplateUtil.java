/*
 * Static helpers for reading template text from the class path, applying a template to a single
 * named value and testing whether templates exist, where a null template counts as missing.
 */
package com.garneto.template;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(TemplateUtil.class);

    /**
     * A blank path gives null; a missing resource or an IOException is logged as an error and also
     * gives null; try-with-resources closes the stream. IOUtils.toString without a charset uses
     * the platform default encoding.
     */
    public static String optTemplateContentResource(@NotNull final ClassLoader classLoader, @Nullable final String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }

        try (final InputStream is = classLoader.getResourceAsStream(path)) {
            if (null == is) {
                LOGGER.error("NOT FOUND: " + path);
                return null;
            }

            return IOUtils.toString(is);
        } catch (IOException e) {
            LOGGER.error("Failed to get template", e);
            return null;
        }
    }

    @Nullable
    public static String apply(@Nullable Template template, @NotNull String key, @Nullable Object value) {
        if (null == template) {
            return null;
        }

        // The template sees exactly one parameter, so apply(t, "user", u) makes only "user"
        // available.
        return template.apply(Collections.singletonMap(key, value));
    }

    public static String apply(@Nullable Template template, @Nullable Object value) {
        // Binds the value under the fixed key "model", so a StringTemplate source refers to it as
        // $model$.
        return apply(template, "model", value);
    }

    public static boolean exists(Template template) {
        return null != template && template.exists();
    }

    public static boolean anyExists(Template template) {
        return exists(template);
    }

    /**
     * The first argument is checked apart from the varargs, and a null varargs array just means no
     * more candidates: anyExists(null, new StaticTemplate("x")) returns true.
     */
    public static boolean anyExists(Template template, Template... templates) {
        if (exists(template)) {
            return true;
        }

        if (null == templates) {
            return false;
        }

        for (Template t : templates) {
            if (exists(t)) {
                return true;
            }
        }

        return false;
    }

}
