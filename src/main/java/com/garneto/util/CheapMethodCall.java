/*
 * Declares a marker annotation with no members; it keeps Java's default class-file retention.
 */
package com.garneto.util;

public @interface CheapMethodCall {
}
