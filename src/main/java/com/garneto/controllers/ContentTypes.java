/*
 * Media type strings for the registry and webhook APIs, each built as a vendor subtype, its
 * application/ form and a +json variant.
 */
package com.garneto.controllers;

public final class ContentTypes {
    /*
     * Registry
     */

    public static final String REGISTRATION_RAW = "vnd.garneto.registry.registration-v1.0";
    /**
     * Full media type, e.g. "application/vnd.garneto.registry.registration-v1.0". The JSON
     * variant appends "+json".
     */
    public static final String REGISTRATION = "application/" + REGISTRATION_RAW;
    public static final String REGISTRATION_JSON = REGISTRATION + "+json";

    public static final String DOMAIN_RAW = "vnd.garneto.webhook.domain-v1.1";
    public static final String DOMAIN = "application/" + DOMAIN_RAW;
    /**
     * Resolves to "application/vnd.garneto.webhook.domain-v1.1+json".
     */
    public static final String DOMAIN_JSON = DOMAIN + "+json";


    private ContentTypes() {
    }
}
