/*
 * Views a child dto as its parent entity, returning the stored parent id, type and uri. Equality
 * and hashing use only the uri, so two adapters over children of the same parent are equal.
 */
package com.garneto.data.dto;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;

import javax.validation.constraints.NotNull;

public class FlexChildDtoAdapter implements FlexEntity, Comparable<FlexEntity>{

  private final FlexChildAbstractDto target;

  public FlexChildDtoAdapter(FlexChildAbstractDto target) {
    this.target = target;
  }

  @Override
  public Long getId() {
    return this.target.getParentId();
  }

  @Override
  @NotNull
  public String getType() {
    return this.target.getParentType();
  }

  @Override
  @NotNull
  public String getUri() {
    return this.target.getParentUri();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof FlexChildDtoAdapter))
      return false;
    FlexChildDtoAdapter that = (FlexChildDtoAdapter) o;
    return Objects.equal(this.getUri(), that.getUri());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.getUri());
  }

  @Override
  public int compareTo(FlexEntity o) {
    // Orders by hash code in reverse. If the other hash is 5 and this one is 3, compare(5, 3) is
    // positive, so this adapter sorts after. Different uris can share a hash and then compare as
    // 0.
    return ComparisonChain.start()
      .compare(o.hashCode(), this.hashCode())
      .result();
  }
}
