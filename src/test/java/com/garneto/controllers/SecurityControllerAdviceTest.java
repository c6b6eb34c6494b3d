/*
 * Checks that the controller advice's customPrincipal hands back the principal object held inside
 * an authentication token unchanged, and yields null when there is no authentication at all.
 */
package com.garneto.controllers;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.security.RegistryUserDetails;

import java.util.Collections;

import org.junit.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class SecurityControllerAdviceTest {

    private final SecurityControllerAdvice advice = new SecurityControllerAdvice();

    @Test
    public void principalIsHandedOnOrNull() {
        RegistryUserDetails user = new RegistryUserDetails("registrar", "secret",
                Collections.singleton(new SimpleGrantedAuthority("REGISTRAR")));

        // isSameAs checks identity, so customPrincipal must return the token's own principal
        // object rather than a copy or a rebuilt user.
        assertThat(advice.customPrincipal(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()))).isSameAs(user);
        assertThat(advice.customPrincipal(null)).isNull();
    }
}
