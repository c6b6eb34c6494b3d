/*
 * Test double for LocationService whose lookups ignore their argument, including null, and return
 * the same Location instance, which the constructor fills as a US location. Display methods format
 * through LocationUtil, so with the default values they take the US branch and are built from
 * "County" and "Region".
 */
package com.garneto.location;

import java.net.InetAddress;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class MockLocationService implements LocationService {

    /**
     * This field is public and mutable, and no lookup copies it. A test can change its fields or
     * replace it, and every lookup then returns the new value.
     */
    public Location location = new Location();

    public MockLocationService() {

        location.setCity( "City" );
        location.setCountryCode( "US" );
        location.setCountryName( "United States" );
        location.setCounty( "County" );
        location.setRegion( "Region" );
    }

    @Override
    @NotNull
    public Location getLocation(@NotNull InetAddress ip) throws Exception {
        return location;
    }

    @Override
    @NotNull
    public Location getLocation(String address) throws Exception {
        return location;
    }


    @Override
    @Nullable
    public Location optLocation(@Nullable InetAddress ip) {
        return location;
    }

    @Override
    @Nullable
    public Location optLocation(String address) {
        return location;
    }


    @Override
    @Nullable
    public String optDisplayLocation(@Nullable Location location) {
        // The parameter shadows the field, so this formats the caller's Location, not the stored
        // one. A null argument gives null.
        return LocationUtil.optDisplayLocation(location);
    }

    @Override
    @Nullable
    public String optDisplayLocation(@Nullable InetAddress address) {
        return LocationUtil.optDisplayLocation(optLocation(address));
    }


    @Override
    @Nullable
    public String optDisplayLocation(@Nullable String address) {
        return LocationUtil.optDisplayLocation(optLocation(address));
    }
}
