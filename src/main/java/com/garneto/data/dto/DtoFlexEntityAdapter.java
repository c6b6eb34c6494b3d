/*
 * Presents an AbstractDto as a FlexEntity, reading its id, type and uri through DataUtil rather
 * than through the dto's own getters.
 */
package com.garneto.data.dto;

import com.garneto.data.DataUtil;

public class DtoFlexEntityAdapter implements FlexEntity {

  private final AbstractDto dto;

  public DtoFlexEntityAdapter(AbstractDto dto) {
    this.dto = dto;
  }

  @Override
  public Long getId() {
    return DataUtil.getId(dto);
  }

  @Override
  public String getType() {
    return DataUtil.calculateRecordType(dto);
  }

  @Override
  public String getUri() {
    return DataUtil.getRecordUri(dto);
  }
}
