/*
 * Enumerates the kinds of identity a caller can hold, with UNKNOWN as a catch-all.
 */
package com.garneto.security;

public enum IdentityType {

    ADMIN,
	TOP_LEVEL_DOMAIN,
	SERVICE_PROVIDER,
	REGISTRAR,
	REGISTRY,
    UNKNOWN

}
