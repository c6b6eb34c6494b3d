/*
 * Serves GET /version as a map of build, uptime, environment and host details, each value read
 * from VersionService at request time.
 */
package com.garneto.controllers;

import com.google.common.collect.Maps;
import com.garneto.services.VersionService;

import humanize.Humanize;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * A lightweight controller to give the world access to our versioning numbers.
 */
@RestController
@RequestMapping("/version")
public class VersionController {

    @Autowired
    private VersionService versionService;

    /**
     * Return the version, uptime, environment and host details of this application.
     *
     * @return
     */
    @RequestMapping(method = RequestMethod.GET)
    public Map<String, Object> get() {
        // Pre-sized for 20 entries, more than the nine keys put below.
        Map<String, Object> version = Maps.newHashMapWithExpectedSize(20);

        version.put("app.project.name", versionService.getProjectName());
        version.put("app.version.number", versionService.getVersionNumber());
        version.put("app.version.timestamp", versionService.getVersionTimestamp());
        version.put("app.up_time.millis", versionService.getUptime());
        // Turns uptime back into the start instant (now minus uptime) and lets Humanize render it
        // as relative time. For example, an uptime of 7,200,000 ms gives a date two hours before
        // now.
        version.put("app.up_time.humanize", Humanize.naturalTime(new Date(System.currentTimeMillis() - versionService.getUptime())));
        version.put("app.started_date", versionService.getDateStarted());
        version.put("app.env", versionService.getEnvironment());
        version.put("app.host.address", versionService.getHostAddress());
        version.put("app.host.name", versionService.getHostName());

        return version;
    }
}
