/*
 * A plain holder for where an address lies, from city up to country; every field stays null until
 * set, and nothing is checked.
 */
package com.garneto.location;

/**
 * Where an address is: city, county, region and country.
 */
public class Location {

    private String city;
    private String county;
    private String region;
    /**
     * The code and the name are set separately, and nothing keeps them describing the same
     * country.
     */
    private String countryCode;
    private String countryName;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
