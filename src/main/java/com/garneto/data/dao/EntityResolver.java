/*
 * Declares a resolver contract that says whether an entity or target reference is handled or
 * already resolved, and turns either kind into a full entity or null.
 */
package com.garneto.data.dao;

import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.FlexEntityTarget;

import javax.annotation.Nullable;

public interface EntityResolver {

  boolean supports(@Nullable FlexEntity child);

  boolean supports(@Nullable FlexEntityTarget target);

  boolean isResolved(@Nullable FlexEntity parent);

  @Nullable
  FlexEntity resolve(@Nullable FlexEntity target);

  @Nullable
  FlexEntity resolve(@Nullable FlexEntityTarget target);

}
