/*
 * Collects validation errors as a map from field name to a sorted set of error codes; each check
 * records a code on failure and returns this for chaining. A repeated code for a field collapses,
 * so calling missing("cvc") twice leaves {cvc=[required]}.
 */
package com.garneto.billing;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

public class ParameterSet {

	private final Map<String, Object> errors = new HashMap<>();

	@NotNull
	public ParameterSet missing(@NotNull String field) {
		return error(field, "required");
	}

	@NotNull
	@SuppressWarnings("unchecked")
	public ParameterSet error(@NotNull String field, @NotNull String code) {

		// Values are put into the map only here, always as TreeSets of codes, which is what makes
		// this cast hold.
		Collection<String> errorCodes = (Collection<String>) errors.get(field);
		if(null == errorCodes) {
			errorCodes = new TreeSet<>();
			errors.put(field, errorCodes);
		}

		errorCodes.add(code);

		return this;
	}

	@NotNull
	public ParameterSet missingIfBlank(@NotNull String field, @Nullable String input) {
		if(StringUtils.isBlank(input)) {
			return missing(field);
		}

		return this;
	}

	/**
	 * Unlike missingIfBlank, only null counts, so "" or " " passes.
	 */
	@NotNull
	public ParameterSet missingIfNull(@NotNull String field, @Nullable String input) {
		if(null == input) {
			return missing(field);
		}

		return this;
	}

	@NotNull
	public <T> ParameterSet validate(@NotNull String field, @Nullable T input,
			@NotNull java.util.function.Function<T, String> validator) {

		String result = validator.apply(input);
		// A null or blank result means the input passed; any other text becomes the error code.
		if(StringUtils.isNotBlank(result)) {
			return error(field, Preconditions.checkNotNull(result));
		}

		return this;
	}

	@NotNull
	public <T> ParameterSet validate(@NotNull String field, @Nullable T input,
			@NotNull java.util.function.Predicate<T> validator, String code) {

		if(!validator.test(input)) {
			return error(field, code);
		}

		return this;
	}

	@NotNull
	public <T> ParameterSet validate(@NotNull String field, @Nullable T input,
			@NotNull java.util.function.Predicate<T> validator) {

		// A failing predicate records the code "validation_failed".
		return validate(field, input, validator, "validation_failed");
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	@NotNull
	public Map<String, Object> getErrors() {
		// Returns the live map, so checks recorded later also show up in a map already handed out.
		return errors;
	}

}
