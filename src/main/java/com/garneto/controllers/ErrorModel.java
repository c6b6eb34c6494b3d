package com.garneto.controllers;

/**
 * An API error: a numeric code and a message for the caller.
 */
public class ErrorModel {

    private final int code;
    private final String message;

    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
