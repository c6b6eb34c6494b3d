/*
 * Immutable snapshot of an entity's uri, type and id, with uri-based hash, order and string form
 * from AbstractFlexEntity. The constructor checks all three values, so a stub always has a
 * non-null id.
 */
package com.garneto.data.dto;

import com.google.common.base.Preconditions;
import com.garneto.util.MorePreconditions;

public class StubFlexEntity extends AbstractFlexEntity {

  private final String type;
  private final String uri;
  private final Long id;

  public StubFlexEntity(FlexEntity entity) {
    // Reads the entity's values once, so later changes to that entity do not show in the stub.
    this(entity.getUri(), entity.getType(), entity.getId());
  }

  public StubFlexEntity(String uri, String type, Long id) {
    this.type = MorePreconditions.checkNotBlank(type);
    this.uri = MorePreconditions.checkNotBlank(uri);
    this.id = Preconditions.checkNotNull(id);

  }

  @Override
  public String getType() {
    return this.type;
  }

  @Override
  public String getUri() {
    return this.uri;
  }

  @Override
  public Long getId() {
    return this.id;
  }
}
