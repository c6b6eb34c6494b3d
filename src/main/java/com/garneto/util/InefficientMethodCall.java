package com.garneto.util;

/**
 * Indicates that the method is expensive to call because it
 * results the calculation, transformation and transfer of
 * data suggested by the method name and signature.
 *
 */
public @interface InefficientMethodCall
{

}
