/*
 * Calls the running application's /version endpoint over HTTP and checks the JSON map it returns.
 * The map must carry exactly the listed build, uptime, environment and host keys. The project name
 * and version number must match the configuration properties.
 */
package com.garneto.controllers;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class VersionControllerTest extends ApplicationTestBase {

    @Autowired
    private TestRestTemplate restTemplate;

    /**
     * Injected from configuration so the response can be compared with whatever properties the
     * test context loads.
     */
    @Value("${project_name}")
    private String projectName;

    @Value("${version_number}")
    private String versionNumber;

    @Test
    public void versionReportsTheBuildAndTheHost() {
        ResponseEntity<Map> response = restTemplate.getForEntity("/version", Map.class);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(response.getBody()).containsOnlyKeys("app.project.name", "app.version.number",
                "app.version.timestamp", "app.up_time.millis", "app.up_time.humanize", "app.started_date",
                "app.env", "app.host.address", "app.host.name");
        // Each value is checked twice: it must equal the injected property and also the literal,
        // so a change in the test configuration fails here too.
        assertThat(response.getBody().get("app.project.name")).isEqualTo(projectName).isEqualTo("garneto-service");
        assertThat(response.getBody().get("app.version.number")).isEqualTo(versionNumber).isEqualTo("1.0.0");
    }
}
