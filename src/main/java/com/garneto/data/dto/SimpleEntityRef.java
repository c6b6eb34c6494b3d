/*
 * Immutable reference to an entity by type, id and uri. The two-argument constructor derives the
 * uri from type and id through DataUtil, while the three-argument one stores it as given.
 */
package com.garneto.data.dto;

import com.garneto.data.DataUtil;

public class SimpleEntityRef implements FlexEntity {

  private final Long id;
  private final String type;
  private final String uri;


  public SimpleEntityRef(String type, Long id, String uri) {
    this.id = id;
    this.type = type;
    this.uri = uri;
  }

  public SimpleEntityRef(String type, Long id) {
    this(type, id, DataUtil.calculateRecordUri(type, id));
  }

  @Override
  public Long getId() {
    return this.id;
  }

  @Override
  public String getType() {
    return this.type;
  }

  @Override
  public String getUri() {
    return this.uri;
  }

}
