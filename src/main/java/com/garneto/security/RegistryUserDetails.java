/*
 * A Spring Security user made from a name, password and authorities, adding nothing to User.
 */
package com.garneto.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * The principal of an authenticated request.
 */
public class RegistryUserDetails extends User {

    private static final long serialVersionUID = -2418823504926731860L;

    /**
     * User's three-argument constructor marks the account enabled, unexpired and unlocked.
     */
    public RegistryUserDetails(String username, String password, Collection<? extends GrantedAuthority> authorities) {
        super(username, password, authorities);
    }
}
