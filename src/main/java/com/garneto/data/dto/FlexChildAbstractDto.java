/*
 * Mapped superclass for child records that point at a parent of any type. It stores the parent's
 * type and uri in columns alongside the parent id kept by ChildAbstractDto.
 */
package com.garneto.data.dto;

import com.garneto.data.DataUtil;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

@MappedSuperclass
public abstract class FlexChildAbstractDto extends ChildAbstractDto
    implements FlexEntityChild {

  private static final long serialVersionUID = -4846127577617588728L;

  @Column
  private String parentType;

  @Column
  private String parentUri;

  @Override
  @NotNull
  public String getParentType() {
    return this.parentType;
  }

  public void setParentType(String parentType) {
    this.parentType = parentType;
  }

  public void setParent(FlexEntity parent) {
    this.setParentId(parent.getId());
    this.setParentType(parent.getType());
    // Must run after the two setters above, because the uri is computed from the parent type and
    // id just stored.
    this.setParentUri();

  }

  @Override
  @NotNull
  public String getParentUri() {
    return this.parentUri;
  }

  public void setParentUri(String parentUri) {
    this.parentUri = parentUri;
  }

  private void setParentUri() {
    // For example, type "organization" and id 42 give the uri DataUtil builds for that pair.
    this.setParentUri(DataUtil.calculateRecordUri(this.getParentType(), this.getParentId()));

  }

}
