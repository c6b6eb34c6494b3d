package com.garneto.data.dto;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

/**
 * Describes the parent a record belongs to; the parent id may be null, although its type and URI
 * should be set.
 */
public interface FlexEntityChild {

  /**
   * @return The id of the parent object for the target for this DTO
   */
  @Nullable
  Long getParentId();

  /**
   * @return The type of the parent object for the target for this DTO (ex. Activity, Order)
   */
  @NotNull
  String getParentType();

  /**
   * @return The uri of the parent object for the target for this DTO
   */
  @NotNull
  String getParentUri();


}
