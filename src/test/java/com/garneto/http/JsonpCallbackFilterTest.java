/*
 * Checks the JSONP filter on the /version endpoint. A usable callback parameter wraps the JSON
 * body in a call and switches the content type to JavaScript. A missing, empty or unsafe callback
 * leaves plain JSON.
 */
package com.garneto.http;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class JsonpCallbackFilterTest extends ApplicationTestBase {

    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    public void namedCallbackWrapsTheWholeBody() {
        ResponseEntity<String> response = restTemplate.getForEntity("/version?callback=cb", String.class);
        String body = response.getBody();

        assertThat(response.getHeaders().getContentType().isCompatibleWith(MediaType.valueOf("application/javascript"))).isTrue();
        // The content length must count the UTF-8 bytes of the wrapped body, not the length of the
        // original JSON.
        assertThat(response.getHeaders().getContentLength()).isEqualTo(body.getBytes(StandardCharsets.UTF_8).length);
        assertThat(body).startsWith("cb(").endsWith(");");
        // Strips the three characters of cb( and the two of ); to get back the JSON inside.
        JsonObject json = new JsonParser().parse(body.substring(3, body.length() - 2)).getAsJsonObject();
        assertThat(json.get("app.project.name").getAsString()).isEqualTo("garneto-service");
    }

    @Test
    public void missingBlankOrUnsafeCallbackAnswersPlainJson() {
        // No parameter, an empty value and a value with parentheses all fall back to unwrapped
        // JSON.
        for (String query : new String[]{"", "?callback=", "?callback=alert(1)"}) {
            ResponseEntity<String> response = restTemplate.getForEntity("/version" + query, String.class);

            assertThat(response.getHeaders().getContentType().isCompatibleWith(MediaType.APPLICATION_JSON)).as(query).isTrue();
            assertThat(response.getBody()).as(query).startsWith("{").endsWith("}");
        }
    }
}
