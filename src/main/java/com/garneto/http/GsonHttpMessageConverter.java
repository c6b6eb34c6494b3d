package com.garneto.http;

import com.garneto.json.GsonUtils;

/**
 * Extends the normal gson converter, using the gson built by our own builder.
 */
public class GsonHttpMessageConverter extends org.springframework.http.converter.json.GsonHttpMessageConverter {

    /**
     * Replaces Spring's default Gson so HTTP bodies use the project's own Gson settings.
     */
    public GsonHttpMessageConverter() {
        super.setGson(GsonUtils
                .builder()
                .create());
    }
}
