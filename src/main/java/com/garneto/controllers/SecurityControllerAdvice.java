package com.garneto.controllers;

import com.garneto.security.RegistryUserDetails;

import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ModelAttribute;

/**
 * This class "adds" our custom principal on every request only if it is actually required and used.
 */
@ControllerAdvice
public class SecurityControllerAdvice {

    /**
     * The principal of the current authentication, or null when there is none.
     *
     * @param authentication
     * @return
     */
    @ModelAttribute
    public RegistryUserDetails customPrincipal(Authentication authentication) {
        // Anonymous requests get null. An authenticated principal that is not a
        // RegistryUserDetails throws ClassCastException here.
        return null == authentication ? null : (RegistryUserDetails) authentication.getPrincipal();
    }
}
