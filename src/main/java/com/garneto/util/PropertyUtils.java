/*
 * Reflection helpers for JavaBean properties, built on Spring's BeanUtils and ReflectionUtils.
 * Callers first get a PropertyDescriptor, either by class and property name or from the list of
 * all of a class's properties. They then call its setter or getter, read a field directly, or find
 * the field behind the getter. Checked reflection exceptions are rethrown unchecked, and a failed
 * setter call names the setter and the argument's class.
 */
package com.garneto.util;

import com.google.common.base.Preconditions;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ReflectionUtils;

public class PropertyUtils {

	/**
	 * If the class has no property with this name, the precondition throws a NullPointerException
	 * naming the property before any reflection runs.
	 */
	public static void invokeSetter(Object instance, String name, Object value) {
		PropertyDescriptor propertyDescriptor = getProperty(instance.getClass(), name);
		Preconditions.checkNotNull(propertyDescriptor, "setter not found for %s", name);
		invokeSetter(propertyDescriptor, instance, value);
	}

	public static PropertyDescriptor getProperty(Class<?> clazz, String name) {
		return BeanUtils.getPropertyDescriptor(clazz, name);
	}

	public static void invokeSetter(PropertyDescriptor propertyDescriptor, Object instance, Object value){
		if (null == propertyDescriptor){
			throw new NullPointerException("Descriptor not found");
		}
		try {
			ReflectionUtils.invokeMethod(propertyDescriptor.getWriteMethod(), instance, value);
		} catch (IllegalArgumentException e) {
			// Example: passing a String to an int setter setAge gives "failed to call setter
			// [setAge] with value [class java.lang.String]"; a null argument is reported as
			// "null".
			throw new IllegalArgumentException(String.format("failed to call setter [%s] with value [%s]", propertyDescriptor.getWriteMethod().getName(), getClassName(value)));
		}
	}

	private static Object getClassName(Object value) {
		if (null == value){
			return "null";
		}
		return value.getClass().toString();
	}

	@SuppressWarnings("unchecked")
	public static <T> T getPropertyValue(Object instance, String name) throws IllegalAccessException {
		// Reads the field itself rather than calling the getter, so any getter logic is bypassed;
		// findField also looks in superclasses.
		return (T) ReflectionUtils.findField(instance.getClass(), name).get(instance);
	}

	public static Object invokeGetter(PropertyDescriptor propertyDescriptor, Object instance) {
		return ReflectionUtils.invokeMethod(propertyDescriptor.getReadMethod(), instance);
	}

	public static Class<?> getOwningClass(PropertyDescriptor p) {
		return p.getReadMethod().getDeclaringClass();
	}

	/**
	 * The field is looked up only on the class that declares the getter, using getDeclaredField.
	 * The property therefore needs a read method and a same-named field declared in that exact
	 * class; otherwise a RuntimeException wraps NoSuchFieldException.
	 */
	public static Field getPrivateField(PropertyDescriptor p){
		String fieldName = p.getName();
		Class<?> clazz = PropertyUtils.getOwningClass(p);
		return getPrivateField(clazz, fieldName);
	}

	public static Field getPrivateField(Method readMethod) {
		return PropertyUtils.getPrivateField(BeanUtils.findPropertyForMethod(readMethod));
	}

	public static Field getPrivateField(Class<?> clazz, String name) {
		try {
			return clazz.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
		}
	}

	public static <T> T instantiate(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * Drops the "class" property that every bean inherits from Object.getClass(), and returns a
	 * read-only view.
	 */
	public static <T> Collection<PropertyDescriptor> getPropertyDescriptors(Class<T> clazz) {
        PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(clazz);
        Collection<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>(descriptors.length);
        for (PropertyDescriptor propertyDescriptor : descriptors) {
            if (!"class".equals(propertyDescriptor.getName())) {
                result.add(propertyDescriptor);
            }
        }
        return Collections.unmodifiableCollection(result);
	}
}
