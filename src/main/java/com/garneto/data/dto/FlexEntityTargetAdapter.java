/*
 * Presents a FlexEntityTarget as a FlexEntity by passing its id, type and uri straight through, so
 * resolvers can handle targets and entities alike.
 */
package com.garneto.data.dto;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;

public class FlexEntityTargetAdapter implements FlexEntity, Comparable<FlexEntity>{

  private final FlexEntityTarget target;

  public FlexEntityTargetAdapter(FlexEntityTarget target) {
    this.target = target;
  }

  @Override
  public Long getId() {
    return this.target.getTargetId();
  }

  @Override
  public String getType() {
    return this.target.getTargetType();
  }

  @Override
  public String getUri() {
    return this.target.getTargetUri();
  }


  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof FlexEntityTargetAdapter))
      return false;
    FlexEntityTargetAdapter that = (FlexEntityTargetAdapter) o;
    // Equality uses the uri alone and holds only against other target adapters, not other
    // FlexEntity kinds.
    return Objects.equal(this.getUri(), that.getUri());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.getUri());
  }

  @Override
  public int compareTo(FlexEntity o) {
    // Reverse hash order: a higher hash on the other entity makes this one sort after it, and
    // equal hashes compare as 0.
    return ComparisonChain.start()
      .compare(o.hashCode(), this.hashCode())
      .result();
  }
}
