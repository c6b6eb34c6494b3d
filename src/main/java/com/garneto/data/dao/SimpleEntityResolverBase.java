/*
 * Gives the base resolver one fixed set of accepted type names and one resolved class.
 * supportsType is a lookup of the lowercased name in that set, and isResolved is an instanceof
 * test. The varargs, collection and single-name constructors all delegate to the Set constructor.
 */
package com.garneto.data.dao;

import com.garneto.data.dto.FlexEntity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

public abstract class SimpleEntityResolverBase extends EntityResolverBase {


  @NotNull
  private final Class<?> resolvedEntityClass;

  @NotNull
  private final Set<String> entityTypes;

  protected SimpleEntityResolverBase(@Nonnull Class<?> resolvedEntityClass,
      @Nonnull Set<String> entityTypes) {
    this.resolvedEntityClass = resolvedEntityClass;
    // unmodifiableSet wraps the set without copying it. Only the collection and varargs paths hand
    // over a fresh HashSet.
    this.entityTypes = Collections.unmodifiableSet(entityTypes);
  }

  protected SimpleEntityResolverBase(

      @Nonnull Class<?> resolvedEntityClass, String entityType) {
    this(resolvedEntityClass, Collections.singleton(entityType));
  }

  protected SimpleEntityResolverBase(

      @Nonnull Class<?> resolvedEntityClass, Collection<String> entityTypes) {
    this(resolvedEntityClass, new HashSet<>(entityTypes));
  }

  protected SimpleEntityResolverBase(@Nonnull Class<?> resolvedEntityClass,
      @Nonnull String... entityTypes) {
    this(resolvedEntityClass, Arrays.asList(entityTypes));
  }

  @Override
  protected boolean supportsType(String entityType) {
    // Entries are compared as stored, so a type registered with capitals, such as "Organization",
    // never matches the lowercased input.
    return this.entityTypes.contains(StringUtils.lowerCase(entityType));
  }

  @Override
  public boolean isResolved(FlexEntity parent) {
    // isInstance is false for null, so a null entity is never resolved.
    return this.resolvedEntityClass.isInstance(parent);
  }


}
