package com.garneto.data.dto;

import javax.annotation.Nullable;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Base for records that belong to a parent record, kept by the parent's id.
 */
@MappedSuperclass
public abstract class ChildAbstractDto extends AbstractDto {

  private static final long serialVersionUID = 2385730264183935227L;

  @Column
  private Long parentId;

  @Nullable
  public Long getParentId() {
    return this.parentId;
  }

  public void setParentId(Long parentId) {
    this.parentId = parentId;
  }

}
