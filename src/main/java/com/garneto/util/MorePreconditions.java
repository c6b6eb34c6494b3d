package com.garneto.util;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

/**
 * Argument checks that hand the checked value back, so they can be used inline.
 */
public class MorePreconditions {

    /**
     * Rejects a null, empty or whitespace-only string with IllegalArgumentException.
     */
    @NotNull
    public static String checkNotBlank(@Nullable String string) {
        Preconditions.checkArgument(StringUtils.isNotBlank(string), "The value cannot be blank.");
        return string;
    }

    /**
     * Rejects the value with IllegalArgumentException when the expression is false.
     */
    @Nullable
    public static <T> T checkArgument(@Nullable T value, boolean expression) {
        Preconditions.checkArgument(expression);
        return value;
    }
}
