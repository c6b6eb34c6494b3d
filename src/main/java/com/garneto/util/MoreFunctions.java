package com.garneto.util;

import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

/**
 * Function utilities.
 *
 */
public class MoreFunctions {


    /**
	 * Gets an accessor for the property with the given propertyName
     * @param propertyName The property to get.
     * @param <T> The input type.
     * @param <TProp> The return type.
     * @return The function.
     */
	@NotNull
	public static <T, TProp> Function<T, TProp> property(@NotNull final String propertyName) {
		// The property is looked up by name on each apply, not when the function is built.
		return new Function<T, TProp>() {
			@Override
			public TProp apply(final T t) {
				try {
					return PropertyUtils.getPropertyValue(t, propertyName);
				}
				catch (IllegalAccessException e) {
					// Wrapped unchecked because Function.apply cannot throw checked exceptions.
					throw new IllegalStateException(e);
				}
			}
		};
	}

    /**
     *
     * Sets the propertyName with the specified propertyValue.
     *
     * @param propertyName The property name to set
     * @param propertyValue The object to set to corresponding {@code propertyName}
     * @param <T> The type of the object on which the property should be set
     * @param <TProp> The type of the supplied propertyValue.
     * @return The consumer.
     */
    public static <T, TProp> Consumer<T> applyPropertyValue(@NotNull final String propertyName, @Nullable final TProp propertyValue) {
	    return new Consumer<T>() {

		    @Override
		    public void accept(final T t) {
			    // The same captured value is set on every object the consumer accepts.
			    PropertyUtils.invokeSetter(t, propertyName, propertyValue);
		    }
	    };
    }

    @NotNull
	public static <T> Function<T, String> toStringFunction() {
		return new Function<T, String>() {

			@Override
			public String apply(T t) {
				return ConversionUtils.toString(t);
			}
		};
	}
}
