package com.garneto.data.dto;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public interface FlexEntity {

  /**
   * The id may be null, while type and URI should be present.
   */
  @Nullable
  Long getId();

  @NotNull
  String getType();

  /**
   * 
   * @return The record URI which is used to identify the record regardless of its type
   */
  @NotNull
  String getUri();

}
