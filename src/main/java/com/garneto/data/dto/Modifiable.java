/*
 * Anything that can report when it was last modified; the date may be null.
 */
package com.garneto.data.dto;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

public interface Modifiable {

  @Nullable
  DateTime getLastModifiedDate();

}
