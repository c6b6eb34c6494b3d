/*
 * Resolves an IP address or address string to a Location and formats it for display. The get
 * variants are declared non-null and may throw, while the opt variants may return null and declare
 * no checked exception.
 */
package com.garneto.location;

import java.net.InetAddress;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public interface LocationService {
    @NotNull
    Location getLocation(@NotNull InetAddress ip) throws Exception;

    @Nullable
    Location optLocation(@Nullable InetAddress ip);

    @NotNull
    Location getLocation(String address) throws Exception;

    @Nullable
    Location optLocation(String address);

    @Nullable
    String optDisplayLocation(@Nullable Location location);

    @Nullable
    String optDisplayLocation(@Nullable InetAddress address);

    @Nullable
    String optDisplayLocation(@Nullable String address);
}
