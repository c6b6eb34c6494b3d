/*
 * Checks that the first registered converter able to write a Map as JSON is the project's Gson
 * converter. The /version output shows this by writing the start date as a string and the uptime
 * as a number.
 */
package com.garneto.http;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.HttpMessageConverters;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;

public class GsonHttpMessageConverterTest extends ApplicationTestBase {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private HttpMessageConverters httpMessageConverters;

    @Test
    public void versionIsWrittenByTheProjectGson() {
        // Converters are tried in registration order, so the first one that can write a Map as
        // JSON is the one that serves JSON responses.
        HttpMessageConverter<?> jsonWriter = httpMessageConverters.getConverters().stream()
                .filter(converter -> converter.canWrite(Map.class, MediaType.APPLICATION_JSON))
                .findFirst().get();
        assertThat(jsonWriter).isInstanceOf(GsonHttpMessageConverter.class);

        JsonObject json = new JsonParser().parse(restTemplate.getForObject("/version", String.class)).getAsJsonObject();
        // Jackson would write the date as epoch millis; Gson writes it as text.
        assertThat(json.getAsJsonPrimitive("app.started_date").isString()).isTrue();
        assertThat(json.getAsJsonPrimitive("app.up_time.millis").isNumber()).isTrue();
    }
}
