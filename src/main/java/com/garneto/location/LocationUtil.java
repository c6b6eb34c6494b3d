/*
 * Static helpers that format a Location as a short display string, substitute a shared empty
 * Location for null, and build a placeholder Location.
 */
package com.garneto.location;

import com.garneto.web.util.DisplayableStringBuilder;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;

/**
 * 地理位置工具类
 */
public class LocationUtil {

    /**
     * One instance is shared by every defaultLocation caller, so a setter called on the returned
     * object changes what all later callers receive.
     */
    private static final Location LOCATION = new Location();

    @Nullable
    public static String optDisplayLocation(@Nullable Location location) {
        if (null == location) {
            return null;
        }
        // The match ignores case, so "us" also counts. US locations show the county, or the city
        // when the county is blank, followed by the region with a ", " separator. Every other
        // country shows only its country name.
        if (StringUtils.equalsIgnoreCase(location.getCountryCode(), "US")) {
            return new DisplayableStringBuilder()
                    .add(StringUtils.defaultIfBlank(location.getCounty(), location.getCity()))
                    .add(", ", location.getRegion())
                    .toString();
        } else {
            return location.getCountryName();
        }
    }

    @NotNull
    public static Location defaultLocation(@Nullable Location location) {
        if (null == location) {
            return LOCATION;
        }
        return location;
    }

    @NotNull
    public static Location mockLocation() {
        Location location = new Location();
        location.setCity("city");
        location.setCounty("county");
        location.setRegion("region");
        location.setCountryCode("country_code");
        location.setCountryName("country_name");
        return location;
    }
}
