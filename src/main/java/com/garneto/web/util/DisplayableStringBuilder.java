package com.garneto.web.util;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/*
 * Designed for building strings that will be shown to a user, possibly more
 * than once, to help automate the process of pretty formatting of those
 * strings.
 */
public class DisplayableStringBuilder {
    private final StringBuilder sb = new StringBuilder();

    public DisplayableStringBuilder add(@Nullable String partial) {
        if (null != partial) {
            sb.append(partial);
        }
        return this;
    }

    public DisplayableStringBuilder add(@Nullable String prefix, @Nullable String partial) {
        if (StringUtils.isNotBlank(partial)) {
            sb.append(StringUtils.defaultString(prefix)).append(partial);
        }
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
