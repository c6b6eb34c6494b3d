package com.garneto.util;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

/**
 * Utility class for building predicates.
 *
 */
@SuppressWarnings("unused")
public class MorePredicates {

	/**
	 * Gets a predicate for testing property matches.
	 *
	 * @param propertyName The property name to test
	 * @param propertyValue The property value to match
	 * @param <TObj> The object type
	 * @param <TProp> The property type
	 * @return The predicate
	 */
	public static <TObj, TProp> Predicate<TObj> propertyMatch(@NotNull final String propertyName, @Nullable final TProp propertyValue) {
		return propertyValueMatch(propertyValue, MoreFunctions.<TObj, TProp>property(propertyName));
	}

	/**
	 * Gets a predicate for testing property matches, allowing over-riding the default property null matching behavior.
	 *
	 * @param propertyName The property name to test
	 * @param propertyValue The property value to match
	 * @param considerPropertyNull whether or not to consider predicate to match a null property
	 * @param <TObj> The object type
	 * @param <TProp> The property type
	 * @return The predicate
	 */
	public static <TObj, TProp> Predicate<TObj> propertyMatch(@NotNull final String propertyName, @Nullable final TProp propertyValue, final boolean considerPropertyNull) {
		return propertyValueMatch(propertyValue, MoreFunctions.<TObj, TProp>property(propertyName), considerPropertyNull);
	}


	public static <TObj, TProp> Predicate<TObj> propertyValueMatch(@Nullable final TProp propertyValue, @Nullable final Function<TObj, TProp> function, final boolean considerPropertyNull) {

		// With considerPropertyNull false, a null value matches nothing. The shorter overloads
		// pass true, so there a null value matches objects whose property is null.
		if(!considerPropertyNull && null == propertyValue) {
			return MorePredicates.alwaysFalse();
		}

		return new Predicate<TObj>() {
			@Override
			public boolean test(final TObj tObj) {
				// Without a function every property reads as null, so only a null propertyValue
				// can match.
				final TProp value = null != function ? function.apply(tObj) : null;
				return Objects.equals(value, propertyValue);
			}
		};
	}


	public static <TObj, TProp> Predicate<TObj> propertyValueMatch(@Nullable final TProp propertyValue, @Nullable final Function<TObj, TProp> function) {
		return propertyValueMatch(propertyValue, function, true);
	}

	public static <T> boolean isNull(final T object) {
		return null == object;
	}

	public static <T> boolean isNotNull(final T object) {
		return null != object;
	}

	public static <T> boolean isNotNullOrBlank(final T object) {

		if(null == object) {
			return false;
		}

		// Empty collections and blank strings count as blank; any other non-null object, even an
		// empty array or map, passes.
		if(object instanceof Collection) {
			return org.apache.commons.collections4.CollectionUtils.isNotEmpty((Collection)object);
		}

		if(object instanceof String) {
			return org.apache.commons.lang3.StringUtils.isNotBlank((String)object);
		}

		return true;
	}

	@NotNull
	public static <T> Predicate<T> and(@NotNull final Predicate<T>... predicates) {
		// Starting from accept-all means an empty argument list accepts everything. and()
		// evaluates left to right, stops at the first false, and throws NullPointerException on a
		// null element.
		Predicate<T> result = MorePredicates::alwaysTrue;
		for(Predicate<T> predicate : predicates) {
			result = result.and(predicate);
		}
		return result;
	}

	@NotNull
	public static <T> Predicate<T> alwaysTrue() {
		return MorePredicates::alwaysTrue;
	}

	@NotNull
	public static <T> Predicate<T> alwaysFalse() {
		return MorePredicates::alwaysFalse;
	}

	public static <T> boolean alwaysTrue(@Nullable final T object) {
		return true;
	}

	public static <T> boolean alwaysFalse(@Nullable final T object) {
		return false;
	}

	@NotNull
	public static <T> Predicate<T> defaultPredicate(@Nullable Predicate<T> predicate) {
		return ConversionUtils.defaultObject(predicate, MorePredicates::alwaysTrue);
	}

}
