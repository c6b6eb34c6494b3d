/*
 * Fixed error responses for registration requests, each pairing a numeric code with a message.
 */
package com.garneto.controllers;

public class Errors {

    /**
     * The code of PROVISION__NOT_FOUND.
     */
    public static final int CODE_NOT_FOUND = 3;

    public static final ErrorModel PROVISION__ALREADY_EXISTS = new ErrorModel(1, "Could not register. Already exists.");
    public static final ErrorModel PROVISION__BAD_REQUEST = new ErrorModel(2, "Could not register. Request appears poorly formed.");
    /**
     * Takes its code from CODE_NOT_FOUND, so that value is also available as a plain int constant,
     * while the other codes exist only inside their models.
     */
    public static final ErrorModel PROVISION__NOT_FOUND = new ErrorModel(CODE_NOT_FOUND, "Could not register. Registration not found.");
    public static final ErrorModel PROVISION__INTERNAL_SERVER_ERROR = new ErrorModel(4, "Could not register. Unknown temporary system error. Try again later.");

}
