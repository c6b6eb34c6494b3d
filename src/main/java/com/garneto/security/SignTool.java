/*
 * Declares one operation that turns a request string and a secret key into a non-null signed
 * string, failing with key, algorithm or encoding exceptions.
 */
package com.garneto.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.validation.constraints.NotNull;

public interface SignTool {
    @NotNull
    String sign(@NotNull String request, @NotNull String secretKey) throws NullPointerException, IllegalArgumentException, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException;
}
