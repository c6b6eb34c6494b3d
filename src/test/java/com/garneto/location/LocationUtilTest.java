/*
 * Checks the mock location service's fixed answer and the rules LocationUtil uses to turn a
 * location into display text.
 */
package com.garneto.location;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Test;

public class LocationUtilTest {

    @Test
    public void mockServicePlacesEveryAddressInItsUsCounty() {
        assertThat(new MockLocationService().optDisplayLocation("203.0.113.5")).isEqualTo("County, Region");
    }

    @Test
    public void displayRules() {
        Location location = new Location();
        location.setCountryCode("us");
        location.setCity("Springfield");
        location.setRegion("IL");
        assertThat(LocationUtil.optDisplayLocation(location)).isEqualTo("Springfield, IL");

        // For a US location a blank region is dropped, leaving the city alone; a non-US country
        // code shows the country name instead.
        location.setRegion(" ");
        assertThat(LocationUtil.optDisplayLocation(location)).isEqualTo("Springfield");

        location.setCountryCode("DE");
        location.setCountryName("Germany");
        assertThat(LocationUtil.optDisplayLocation(location)).isEqualTo("Germany");

        assertThat(LocationUtil.optDisplayLocation(null)).isNull();
        // A null location still yields a default object.
        assertThat(LocationUtil.defaultLocation(null)).isNotNull();
    }
}
