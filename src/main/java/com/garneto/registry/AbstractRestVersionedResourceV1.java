/*
 * Serializable base for version-1 REST resources; getTypeVersion is fixed to "1.0", and subclasses
 * still supply getTypeName.
 */
package com.garneto.registry;

import java.io.Serializable;

public abstract class AbstractRestVersionedResourceV1 implements RestVersionedResource, Serializable
{

  private static final long serialVersionUID = 4465168066401006388L;


  @Override
  public String getTypeVersion( )
  {
    return "1.0";
  }


}
