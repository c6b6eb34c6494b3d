/*
 * Reference to a target entity, given by id, type and uri.
 */
package com.garneto.data.dto;

public interface FlexEntityTarget {

  Long getTargetId();

  String getTargetType();

  String getTargetUri();
}
