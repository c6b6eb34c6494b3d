/*
 * Pairs a reflected field with its Property annotation, so the property name, the converter name
 * and the target field travel together when a value is converted and set.
 */
package com.garneto.registry;

import javax.validation.constraints.NotNull;

public class PropertyField
{
  @NotNull
  private final java.lang.reflect.Field field;
  @NotNull
  private final Property                property;


  public PropertyField( @NotNull final Property property, @NotNull final java.lang.reflect.Field field )
  {
    this.field = field;
    this.property = property;
  }


  /**
   * @return the field
   */
  @NotNull
  public java.lang.reflect.Field getField( )
  {
    return field;
  }


  /**
   * @return the property
   */
  @NotNull
  public Property getProperty( )
  {
    return property;
  }
}
