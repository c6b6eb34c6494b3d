package com.garneto.util;

/**
 * Indicates that the method is inexpensive to call as it either returns a pre-calculated result
 * or simply returns a reference to another more expensive method's result.
 *
 */
public @interface EfficientMethodCall
{

}
