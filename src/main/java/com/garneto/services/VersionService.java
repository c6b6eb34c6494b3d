/*
 * Reports build and host details: version number, timestamp and project name are injected from
 * properties, and uptime and start date come from DateUtils. It also reports the local host's name
 * and address and the Spring profiles in use. Host lookups run fresh on every call, and failures
 * become fallback values rather than exceptions.
 */
package com.garneto.services;

import com.google.common.base.Joiner;
import com.garneto.util.DateUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class VersionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(VersionService.class);

    @Value("${version_timestamp}")
    private String versionTimestamp;

    @Value("${version_number}")
    private String versionNumber;

    @Value("${project_name}")
    private String projectName;

    @Autowired
    private Environment environment;

    public String getProjectName() {
        return projectName;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getVersionTimestamp() {
        return versionTimestamp;
    }

    /**
     * Return the uptime of the host.
     */
    public long getUptime() {
        return DateUtils.uptime();
    }

    /**
     * The DateUtils value is wrapped directly in a Date, so it is taken as epoch milliseconds.
     */
    public Date getDateStarted() {
        return new Date(DateUtils.lastRebootTimestamp());
    }

    /**
     * Return the IP address of the machine.
     */
    public String getHostAddress() {
        try {
            // A failed lookup is logged and null is returned, so callers that concatenate the
            // result print null.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            LOGGER.error("Failed to find self??", e);
        }
        return null;
    }

    /**
     * Return the host name of the machine.
     */
    public String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            //Ignore the exception and return unknown host name by default
        }
        // Unlike getHostAddress, a failed lookup is not logged and this fixed text is returned.
        return "Unknown Host";
    }

    /**
     * Return the environment of the application
     */
    public String getEnvironment() {

        // Returns null when no Environment was injected.
        if (null == environment) {
            return null;
        }

        String[] activeProfiles = environment.getActiveProfiles();

        // With no active profiles the default profiles are joined instead, for example active dev
        // and test give "dev,test", and none active with a default profile named default gives
        // "default".
        if (null == activeProfiles || 0 == activeProfiles.length) {
            return Joiner.on(",").join(environment.getDefaultProfiles());
        }

        return Joiner.on(",").join(activeProfiles);
    }
}
