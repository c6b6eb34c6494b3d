/*
 * Compiles, fills and renders StringTemplate 4 templates that use '$' as both delimiters, through
 * one shared static group. The usual path is compile, then apply the parameter map, then render;
 * the overloads let callers stop after any step or reuse a CompiledST.
 */
package com.garneto.template;

import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroup;
import org.stringtemplate.v4.compiler.CompiledST;

public class StringTemplateUtil {

    /**
     * Expressions are written like "Hi $name$"; angle brackets carry no meaning here.
     */
    private static final STGroup DEFAULT_GROUP = new STGroup('$', '$');

    @NotNull
    public static ST instantiate(@NotNull CompiledST st) {
        return DEFAULT_GROUP.createStringTemplate(st);
    }

    @NotNull
    public static CompiledST compile(@NotNull String template) {
        // Compiles an anonymous template with no declared arguments.
        final CompiledST compiled = DEFAULT_GROUP.compile(null, null, null, template, null);
        // Marks the template as having no formal arguments, so add accepts any attribute name
        // instead of only declared ones.
        compiled.hasFormalArgs = false;
        return compiled;
    }

    @NotNull
    public static ST apply(@NotNull ST st, @NotNull String parameterName, @Nullable Object parameterValue) {
        st.add(parameterName, parameterValue);
        return st;
    }

    @NotNull
    public static ST apply(@NotNull CompiledST st, @Nullable Map<String, Object> parameters) {
        return apply(instantiate(st), parameters);
    }

    @NotNull
    public static ST apply(@NotNull ST st, @Nullable Map<String, Object> parameters) {
        Preconditions.checkNotNull(st, "StringTemplate cannot be null!");

        // Null keys and null values are skipped: "Hi $name$$x$" with name "Ann" and x null renders
        // "Hi Ann", because an unset attribute renders as nothing.
        if (null != parameters) {
            for (String key : parameters.keySet()) {
                if (null == key) {
                    continue;
                }

                final Object value = parameters.get(key);
                if (null == value) {
                    continue;
                }

                st.add(key, value);
            }
        }

        return st;
    }

    /**
     * Returns the filled but unrendered ST, so more attributes can still be added before render.
     */
    @NotNull
    public static ST compile(@NotNull String template, @Nullable Map<String, Object> parameters) {
        return apply(compile(template), parameters);
    }

    @Nullable
    public static String render(@NotNull String template, @Nullable Map<String, Object> parameters) {
        return apply(compile(template), parameters).render();
    }

    @Nullable
    public static String render(@NotNull CompiledST instance, @Nullable Map<String, Object> parameters) {
        return apply(instance, parameters).render();
    }

}
