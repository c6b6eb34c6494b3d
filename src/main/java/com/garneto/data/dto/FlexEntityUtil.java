/*
 * Static helpers for FlexEntity. They provide the uri-based hashing, ordering and string form that
 * AbstractFlexEntity uses, copy entities into StubFlexEntity snapshots, and parse uris back into
 * stubs. A uri has the form word, colon, slash, digits.
 */
package com.garneto.data.dto;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.garneto.util.ConversionUtils;
import com.garneto.util.MorePredicates;

import java.util.Collection;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;

public class FlexEntityUtil {

  /**
   * Anchored at both ends, so the whole string must match. Group 1 is the type (letters, digits,
   * underscore) and group 2 is the decimal id.
   */
  private static final Pattern URI_PATTERN = Pattern.compile("^(\\w+)(?::\\/)(\\d+)$");

  public static int hashCode(FlexEntity entity) {
    return Objects.hashCode(entity.getUri());
  }

  public static int compareTo(FlexEntity f1, FlexEntity f2) {
    // Plain String order of the two uris.
    return ComparisonChain.start()
      .compare(f1.getUri(), f2.getUri())
      .result();
  }

  public static String toString(FlexEntity entity) {
    return MoreObjects.toStringHelper(entity).add("uri", entity.getUri()).toString();
  }

  @Nullable
  public static FlexEntity capture(@Nullable FlexEntity entity) {
    if (null == entity) {
      return null;
    }
    // The stub constructor demands a non-null id, so an entity without an id cannot be captured.
    return new StubFlexEntity(entity);
  }

  @Nullable
  public static Collection<FlexEntity> capture(
      @Nullable Collection<? extends FlexEntity> entity) {
    // Null or empty input yields null, not an empty list.
    if (CollectionUtils.isEmpty(entity)) {
      return null;

    }
    return entity.stream()
      .map(FlexEntityUtil::capture)
      .filter(MorePredicates::isNotNull)
      .collect(Collectors.toList());
  }

  @NotNull
  public static FlexEntity getByUri(@NotNull String uri) {

    Matcher matcher = URI_PATTERN.matcher(uri);
    // A non-matching uri throws IllegalArgumentException; optByUri returns null instead.
    Preconditions.checkArgument(matcher.find());
    // For "organization:/42", the type is "organization" and the id is 42.
    String type = matcher.group(1);
    Long id = ConversionUtils.optLong(matcher.group(2));

    return new StubFlexEntity(uri, type, id);


  }

  @Nullable
  public static FlexEntity optByUri(String flexEntityUrl) {
    Matcher matcher = URI_PATTERN.matcher(flexEntityUrl);
    if (!matcher.find()) {
      return null;

    }
    String type = matcher.group(1);
    Long id = ConversionUtils.optLong(matcher.group(2));
    return new StubFlexEntity(flexEntityUrl, type, id);
  }


  public static FlexEntity stub(FlexChildAbstractDto child) {
    // Builds a stub of the child's parent from the stored parent fields, without any lookup.
    return new StubFlexEntity(child.getParentUri(), child.getParentType(), child.getParentId());
  }

  @Nullable
  public static String optType(@Nullable FlexEntity entity) {
    if (null == entity) {
      return null;

    }
    return entity.getType();
  }
}
