/*
 * Checks that API models serialised through JsonUtils match expected JSON, comparing parsed trees
 * so that key order and spacing do not matter. A webhook model must give just its name, and an
 * error constant must give its numeric code and its message.
 */
package com.garneto.registry;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.controllers.Errors;
import com.garneto.json.JsonUtils;
import com.google.gson.JsonParser;

import org.junit.Test;

public class ApiModelsJsonTest {

    @Test
    public void modelsAreWrittenByTheProjectGson() {
        assertThat(new JsonParser().parse(JsonUtils.toJson(new DomainRegisteredWebhookV1("shop.feedback"))))
                .isEqualTo(new JsonParser().parse("{\"name\":\"shop.feedback\"}"));

        assertThat(new JsonParser().parse(JsonUtils.toJson(Errors.PROVISION__NOT_FOUND)))
                .isEqualTo(new JsonParser().parse("{\"code\":" + Errors.CODE_NOT_FOUND + ",\"message\":\"Could not register. Registration not found.\"}"));
    }
}
