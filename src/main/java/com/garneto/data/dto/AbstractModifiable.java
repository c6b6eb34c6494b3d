/*
 * Minimal Modifiable whose last-modified date can only be set through the constructor; with the
 * no-argument constructor the getter returns null.
 */
package com.garneto.data.dto;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

public class AbstractModifiable implements Modifiable {

  protected DateTime _lastModifiedDate;

  public AbstractModifiable() {
    super();
  }

  public AbstractModifiable(DateTime date) {
    super();
    this._lastModifiedDate = date;
  }


  @Override
  @Nullable
  public DateTime getLastModifiedDate() {
    return this._lastModifiedDate;
  }
}
