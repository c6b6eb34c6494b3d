package com.garneto.registry;

import com.google.common.base.Joiner;
import com.garneto.util.ConversionUtils;
import com.garneto.util.PropertyUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Copies named values into fields marked with Property, converting each value by converter name or
 * field type.
 */
public class PropertyLoader
{
  /**
   * Keys are Class.toString() strings such as "interface java.util.Set" or "class
   * java.lang.String", so a converter named in a Property must use that form.
   */
  public static java.util.Map<String, Function<Object, Object>> converters          = new java.util.HashMap<String, Function<Object, Object>>( );

  /**
   * null stays null and a Set passes through unchanged; anything else, including a List, becomes a
   * one-element HashSet, so it also fits a field declared as a HashSet.
   */
  private final static Function<Object, Object>                  CONVERTER_SET      = new Function<Object, Object>( )
                                                                                    {
                                                                                      @Override
                                                                                      public Object apply( Object o )
                                                                                      {
                                                                                        if ( null == o )
                                                                                        {
                                                                                          return null;
                                                                                        }

                                                                                        if ( o instanceof java.util.Set )
                                                                                        {
                                                                                          return o;
                                                                                        }

                                                                                        return new java.util.HashSet<Object>( Collections.singleton( o ) );
                                                                                      }


                                                                                    };


  static
  {
    converters.put( java.util.Set.class.toString( ), CONVERTER_SET );
    converters.put( java.util.HashSet.class.toString( ), CONVERTER_SET );
    converters.put( java.lang.String.class.toString( ), new Function<Object, Object>( )
    {
      @Override
      public Object apply( final Object inputParam )
      {
        Object object = ConversionUtils.optUnwrapCollection( inputParam );

        if ( null == object )
        {
          return null;
        }

        Joiner joiner = Joiner.on( "," ).skipNulls( );

        // Iterables and iterators are joined with commas and nulls are dropped, e.g. ["a", null,
        // "b"] gives "a,b".
        if ( inputParam instanceof Iterable )
        {
          return joiner.join( (Iterable<?>)inputParam );
        }

        if ( inputParam instanceof Iterator )
        {
          return joiner.join( (Iterator<?>)inputParam );
        }

        // Values that are not collections are turned into text after unwrapping.
        return ConversionUtils.toString( object );
      }
    } );
    converters.put( java.lang.Integer.class.toString( ), new Function<Object, Object>( )
    {
      @Override
      public Object apply( final Object inputParam )
      {
        if ( null == inputParam )
        {
          return null;
        }

        // Integers are returned as they are; other values are parsed from their string form.
        if ( inputParam instanceof Integer )
        {
          return inputParam;
        }
        return ConversionUtils.optInteger( ConversionUtils.toString( inputParam ) );
      }
    } );
    converters.put( java.util.Date.class.toString( ), new Function<Object, Object>( )
    {
      @Override
      public Object apply( final Object inputParam )
      {
        if ( null == inputParam )
        {
          return null;
        }

        // Dates are returned as they are; other values are parsed from their string form.
        if ( inputParam instanceof Date )
        {
          return inputParam;
        }
        return ConversionUtils.optDate( ConversionUtils.toString( inputParam ) );
      }
    } );

  }


  /**
   * {@link #properties(java.lang.Class, boolean)}
   * 
   * @param clazz
   * @return
   */
  @NotNull
  public static Map<String, PropertyField> properties( @NotNull final Class<?> clazz )
  {
    return properties( clazz, false );
  }


  /**
   * Return a map with an [ entry ] containing the property value as the key, and the PropertyField as the value.
   * 
   * @param clazz
   * @param lowerCase
   * @return
   */
  public static Map<String, PropertyField> properties( @NotNull final Class<?> clazz, final boolean lowerCase )
  {
    Collection<Field> fields = fieldsForAnnotation( clazz, Property.class );
    Map<String, PropertyField> propertyNames = new HashMap<String, PropertyField>( );

    if ( CollectionUtils.isEmpty( fields ) )
    {
      return propertyNames;
    }

    for ( Field field : fields )
    {
      Property property = field.getAnnotation( Property.class );

      String propertyName = lowerCase ? property.value( ).toLowerCase( ) : property.value( );

      propertyNames.put( propertyName, new PropertyField( property, field ) );
    }

    return propertyNames;
  }


  /**
   * Return a set with propertyNames where clazz has instances of {@link Property}. This will return all values that would merge into {@link Property#value()}.
   * 
   * @param clazz
   * @return
   */
  @NotNull
  public static java.util.Set<String> propertyNames( @NotNull final Class<?> clazz )
  {
    // Keys keep the case used in the annotation.
    return properties( clazz ).keySet( );
  }


  /**
   * Return true if clazz contains a {@link Property} that matches the propertyName.
   * 
   * <BR>
   * 
   * For example, if a class has a {@link Property} that has a {@link Property#value()} equal to "myProperty", then this should return true.
   * 
   * @param clazz
   * @param propertyName
   * @return
   */
  public static <T> boolean isProperty( @NotNull final Class<T> clazz, String propertyName )
  {
    Set<String> propertyNames = propertyNames( clazz );

    return com.garneto.util.CollectionUtils.contains( propertyNames, propertyName );
  }


  /**
   * Retrieve field with annotation where property name is propertyName and install object value into the first field.
   * 
   * @param object
   * @param propertyName
   * @param propertyValue
   * @throws IllegalAccessException
   *           if property not found
   */
  public static void apply( @Nullable final Object object, @NotNull final String propertyName,
                            @Nullable final Object propertyValue ) throws IllegalAccessException
  {
    if ( null == object )
    {
      return;
    }

    // Both sides are lower-cased, so "MyProperty" matches a field annotated "myproperty".
    Map<String, PropertyField> properties = properties( object.getClass( ), true );
    PropertyField pf = com.garneto.util.CollectionUtils.get( properties, propertyName.toLowerCase( ) );

    if ( null == pf )
    {
      // An unknown name fails here and no setter is invoked.
      throw new IllegalAccessException( String.format( "%s not found", propertyName ) );
    }

    apply( object, pf, propertyValue );
  }


  /**
   * Convert the value for the property field and pass it to the field's setter.
   * 
   * @param object
   * @param pf
   * @param value
   */
  public static void apply( @Nullable final Object object, @NotNull final PropertyField pf,
                            @Nullable final Object value )
  {
    // The setter is looked up by the Java field name, not by the property value.
    PropertyUtils.invokeSetter( object, pf.getField( ).getName( ), convert( pf, value ) );
  }


  private static Function<Object, Object> getConverter( @Nullable final PropertyField pf )
  {
    if ( null == pf )
    {
      return null;
    }

    // An explicit converter takes priority. A converter name that is not registered falls back to
    // the converter for the field type.
    Function<Object, Object> function = getConverter( pf.getProperty( ) );

    if ( null != function )
    {
      return function;
    }

    return getConverter( pf.getField( ) );
  }


  @Nullable
  private static Function<Object, Object> getConverter( @Nullable final java.lang.reflect.Field field )
  {
    if ( null == field )
    {
      return null;
    }

    // The type's toString() is used as the key, so a Set field maps to "interface java.util.Set".
    // A primitive int gives "int", which has no converter.
    return getConverter( field.getType( ).toString( ) );
  }


  @Nullable
  private static Function<Object, Object> getConverter( @Nullable final Property property )
  {
    if ( null == property )
    {
      return null;
    }

    return getConverter( property.converter( ) );
  }


  @Nullable
  private static Function<Object, Object> getConverter( @Nullable final String converterName )
  {
    // converter not necessary
    if ( StringUtils.isBlank( converterName ) )
    {
      return null;
    }

    return converters.get( converterName );
  }


  /**
   * Get the converter and apply to the object
   * 
   * @param pf
   * @param input
   * @return converted value if converter is found, otherwise input param returned
   */
  @Nullable
  public static Object convert( @NotNull final PropertyField pf,
                                @Nullable final Object input )
  {
    Function<Object, Object> function = getConverter( pf );

    if ( null == function )
    {
      // With no converter the input is passed on unchanged.
      return input;
    }

    return function.apply( input );
  }


  /**
   * 
   * @param object
   * @param properties
   * @throws IllegalAccessException
   */
  public static void apply( @Nullable final Object object,
                            @Nullable final Map<String, String> properties ) throws IllegalAccessException
  {
    // An empty map or a null object leaves the object unchanged.
    if ( CollectionUtils.isEmpty( properties ) )
    {
      return;
    }

    if ( null == object )
    {
      return;
    }

    Collection<Field> fields = fieldsForAnnotation( object.getClass( ), Property.class );

    if ( CollectionUtils.isEmpty( fields ) )
    {
      return;
    }

    for ( Field field : fields )
    {
      Property property = field.getAnnotation( Property.class );

      String key = property.value( );
      String converterName = property.converter( );

      // Keys match exactly, with case. Every annotated field is still applied when its key is
      // absent, so it receives a null value or its converted form.
      Object propertyValue = properties.get( key );

      if ( StringUtils.isNotBlank( converterName ) )
      {
        Function<Object, Object> converter = converters.get( converterName );

        if ( null != converter )
        {
          propertyValue = converter.apply( propertyValue );
        }
      }

      // apply() also looks up the converter through convert().
      apply( object, new PropertyField( property, field ), propertyValue );
    }
  }


  /**
   * Return a collection of fields from clazz that are annotated with {@link Property}
   * 
   * @param clazz
   * @param annotationClass
   * @return
   */
  @Nullable
  private static java.util.Collection<java.lang.reflect.Field> fieldsForAnnotation( @NotNull final Class<?> clazz,
                                                                                    @NotNull final Class<?> annotationClass )
  {
    java.lang.reflect.Field[] fields = clazz.getDeclaredFields( );

    // TODO: refactor... if still necessary?
    if ( null == fields )
    {
      return null;
    }

    Collection<java.lang.reflect.Field> result = null;

    for ( java.lang.reflect.Field field : fields )
    {
      if ( field.isAnnotationPresent( Property.class ) )
      {
        if ( result == null )
        {
          result = new java.util.ArrayList<java.lang.reflect.Field>( );
        }
        result.add( field );
      }
    }

    return result;
  }
}
