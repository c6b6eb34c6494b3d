/*
 * Base for FlexEntity implementations that delegates hashing, string form and ordering to
 * FlexEntityUtil, so all three depend only on the uri.
 */
package com.garneto.data.dto;

public abstract class AbstractFlexEntity implements Comparable<FlexEntity>, FlexEntity {

  @Override
  public int hashCode() {
    return FlexEntityUtil.hashCode(this);
  }

  @Override
  public String toString() {
    return FlexEntityUtil.toString(this);
  }

  @Override
  public int compareTo(FlexEntity o) {
    return FlexEntityUtil.compareTo(this, o);

  }
}
