/*
 * A FlexEntity that also exposes a display name and an email.
 */
package com.garneto.data.dto;

public interface Customer extends FlexEntity{

  String getDisplayName();

  String getEmail();

}
