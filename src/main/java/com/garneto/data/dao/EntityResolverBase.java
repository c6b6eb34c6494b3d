/*
 * Implements the resolver contract on a type string. Both supports methods require a non-blank
 * type, which is then lowercased and checked by the subclass's supportsType. resolve on a target
 * wraps it in FlexEntityTargetAdapter and passes it to innerResolve. resolve on an entity first
 * requires support and returns the entity itself when it is already resolved; otherwise its uri,
 * type and id go to the three-argument innerResolve, which subclasses override to do the actual
 * lookup. The opt and assert helpers let subclasses read a sanitized type either without throwing
 * or with an IllegalStateException.
 */
package com.garneto.data.dao;

import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.FlexEntityTarget;
import com.garneto.data.dto.FlexEntityTargetAdapter;
import com.garneto.util.MorePreconditions;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;

public abstract class EntityResolverBase implements EntityResolver {

  @Override
  public boolean supports(@Nullable FlexEntityTarget entity) {
    // A null target or a blank type is not supported.
    return this.isValidType(entity) && this.supportsType(this.sanitizeType(entity.getTargetType()));
  }

  @Override
  public boolean supports(@Nullable FlexEntity entity) {
    if (null == entity) {
      return false;
    }
    if (isValidType(entity)) {
      // An entity that is already an instance of the resolved class counts as supported even when
      // its type string is not in the accepted set.
      return this.isResolved(entity) || supportsType(this.sanitizeType(entity.getType()));
    }
    return false;
  }

  @Override
  public FlexEntity resolve(FlexEntityTarget target) {

    // Unlike the entity overload, this makes no supports or isResolved check before the lookup.
    return this.innerResolve(new FlexEntityTargetAdapter(target));

  }

  @Override
  public FlexEntity resolve(FlexEntity entity) {
    if (!this.supports(entity)) {
      // supports returns false for null, so a null entity ends up here and throws.
      throw new IllegalStateException("Unsupported type: " + entity);
    }
    if (this.isResolved(entity)) {
      return entity;
    }

    return this.innerResolve(entity);
  }


  @Nullable
  protected FlexEntity innerResolve(FlexEntity entity) {
    return this.innerResolve(entity.getUri(), entity.getType(), entity.getId());
  }

  @Nullable
  protected FlexEntity innerResolve(@NotNull String entityUrl, @NotNull String type,
      @NotNull Long targetId) {
    // The default lookup finds nothing; subclasses return the entity for the id.
    return null;
  }


  protected abstract boolean supportsType(@NotNull String entityType);


  @Nullable
  protected String optSanitizedType(@Nullable FlexEntity entity) {
    return this.optSanitizedType(optType(entity));
  }

  @Nullable
  protected String optSanitizedType(@Nullable FlexEntityTarget entity) {
    return this.optSanitizedType(this.optType(entity));
  }

  @Nullable
  protected String optType(@Nullable FlexEntity entity) {
    if (null == entity) {
      return null;
    }
    return entity.getType();
  }

  @Nullable
  protected String optType(@Nullable FlexEntityTarget entity) {
    if (null == entity) {
      return null;
    }
    return entity.getTargetType();
  }

  /**
   * Returns null rather than throwing when the type is not valid.
   */
  protected String optSanitizedType(@Nullable String value) {
    if (!this.isValidType(value)) {
      return null;
    }
    return this.sanitizeType(value);
  }

  protected boolean isValidType(@Nullable FlexEntityTarget entity) {
    return this.isValidType(this.optType(entity));
  }

  protected boolean isValidType(@Nullable FlexEntity entity) {
    return this.isValidType(this.optType(entity));
  }

  protected String assertSupportsType(@Nullable String value) {
    if (!this.isValidType(value)) {
      throw new IllegalStateException("Not a valid type! " + value);
    }
    // The string is checked exactly as given, while the entity and target overloads pass an
    // already lowercased type.
    if (!this.supportsType(value)) {
      throw new IllegalStateException("Not a supported type! " + value);
    }

    return value;
  }

  protected String assertSupportsType(@Nullable FlexEntityTarget entity) {
    return this.assertSupportsType(this.optSanitizedType(entity));
  }


  protected String getSupportedTypeOrFail(FlexEntity entity) {
    return this.assertSupportsType(this.optSanitizedType(entity));
  }

  protected String assertSupportsType(@Nullable FlexEntity entity) {
    return this.assertSupportsType(this.optSanitizedType(entity));
  }

  protected boolean isValidType(@Nullable String value) {
    return StringUtils.isNotBlank(value);
  }

  protected String sanitizeType(String rawType) {
    // Lowercasing makes type matching case-insensitive, so "Organization" becomes "organization".
    // Callers check isValidType first, so a blank type never reaches checkNotBlank.
    return StringUtils.lowerCase(MorePreconditions.checkNotBlank(rawType));
  }
}
