package com.garneto.util;

/**
 * Indicates that the method should be called once or must be used sparingly due to the cost of method invocation.
 *
 */
public @interface ExpensiveMethodCall
{
}
