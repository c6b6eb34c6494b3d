package com.zipwhip.locators;

/**
 * Stand-in for the com.zipwhip locator library, which no package registry serves: finds an
 * object by its key.
 */
public interface Locator<T> {

    T locate(String key);
}
