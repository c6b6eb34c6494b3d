/*
 * Runtime-retained annotation giving an external property name and an optional converter name.
 */
package com.garneto.registry;

@java.lang.annotation.Documented
@javax.annotation.meta.TypeQualifier
@java.lang.annotation.Retention( java.lang.annotation.RetentionPolicy.RUNTIME )
public @interface Property
{


  String value( );


  String converter( ) default "";
}
