/*
 * Mutable, reusable form of the child-to-parent adapter: setTarget swaps in another child so one
 * instance can serve many. Without a target it reports a null id and an empty type and uri, so all
 * unset adapters are equal and hash alike.
 */
package com.garneto.data.dto;

import com.google.common.base.Objects;
import com.google.common.collect.ComparisonChain;

public class PoolableFlexChildDtoAdapter implements FlexEntity, Comparable<FlexEntity> {

  private FlexChildAbstractDto target;

  public PoolableFlexChildDtoAdapter() {
  }

  public PoolableFlexChildDtoAdapter(FlexChildAbstractDto target) {
    this.target = target;
  }

  @Override
  public Long getId() {
    if (null == this.target) {
      return null;
    }
    return this.target.getParentId();
  }

  @Override
  public String getType() {
    if (null == this.target) {
      // Returns an empty string rather than null, keeping the non-null return of getType.
      return "";
    }
    return this.target.getParentType();
  }

  @Override
  public String getUri() {
    if (null == this.target) {
      return "";
    }
    return this.target.getParentUri();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PoolableFlexChildDtoAdapter)) {
      return false;
    }
    PoolableFlexChildDtoAdapter that = (PoolableFlexChildDtoAdapter) o;
    return Objects.equal(this.getUri(), that.getUri());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.getUri());
  }

  @Override
  public int compareTo(FlexEntity o) {
    // Reverse hash order, as in the other adapters: equal hashes compare as 0 even for different
    // uris.
    return ComparisonChain.start()
        .compare(o.hashCode(), this.hashCode())
        .result();
  }

  public FlexChildAbstractDto getTarget() {
    return this.target;
  }

  /**
   * Swapping the target changes the uri and so the hash; an adapter already held in a hash set or
   * map will then sit in the wrong bucket.
   */
  public void setTarget(FlexChildAbstractDto target) {
    this.target = target;
  }
}
