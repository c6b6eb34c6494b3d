/*
 * Posts instance start and stop notifications from a DefaultInsightService to a local webhook,
 * checks the JSON bodies, and checks how channel names are resolved. Before each test a fresh
 * service gets the async client and version service from the application's bean, plus a stub
 * metadata source reporting a fixed public host name, so no real metadata lookup happens. Each
 * notify call returns a future, which the test waits on before reading the webhook's recorded
 * requests and bodies.
 */
package com.garneto.services;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;
import com.garneto.LocalHttpServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class InsightServiceTest extends ApplicationTestBase {

    @Autowired
    private DefaultInsightService applicationInsightService;

    /**
     * A separate instance lets the test replace the webhook URL, channels and metadata source
     * without changing the shared bean.
     */
    private final DefaultInsightService insightService = new DefaultInsightService();

    private LocalHttpServer webhook;

    @Before
    public void pointAtLocalWebhook() throws Exception {
        webhook = new LocalHttpServer().answer("/hook", "text/plain", "ok");
        insightService.setAsyncHttpClient(applicationInsightService.getAsyncHttpClient());
        insightService.setVersionService(applicationInsightService.getVersionService());
        insightService.setInstanceMetaDataService(() -> Collections.singletonMap("public-hostname", "ec2.example.test"));
        insightService.webhookUrl = webhook.url() + "/hook";
    }

    @After
    public void stopWebhook() {
        webhook.close();
    }

    @Test
    public void startAndStopArePosted() throws Exception {
        // Waiting on each future in turn keeps the posts in order, so body 0 is the start message
        // and body 1 the stop message.
        insightService.notifyInstanceStarted().get(10, TimeUnit.SECONDS);
        insightService.notifyInstanceDestroyed().get(10, TimeUnit.SECONDS);

        assertThat(webhook.requests).containsExactly("POST /hook", "POST /hook");
        JsonObject started = new JsonParser().parse(webhook.bodies.get(0)).getAsJsonObject();
        assertThat(started.get("channel").getAsString()).isEqualTo("#servers");
        assertThat(started.get("icon_emoji").getAsString()).isEqualTo(":baby:");
        // Below the headline, the host name gives the instance link and a /version link.
        assertThat(started.get("text").getAsString())
                .isEqualTo("I am *alive!*\nhttp://ec2.example.test\nhttp://ec2.example.test/version");
        // The first field of the first attachment holds the operations summary.
        JsonObject operations = started.getAsJsonArray("attachments").get(0).getAsJsonObject()
                .getAsJsonArray("fields").get(0).getAsJsonObject();
        assertThat(operations.get("title").getAsString()).isEqualTo("Operations");
        // Only the version's leading "1.0.0." is fixed, so the assertion checks a prefix and then
        // the Env line.
        assertThat(operations.get("value").getAsString()).startsWith("\n_Version:_ 1.0.0.").contains("\n_Env:_ garneto-service (default)");

        JsonObject destroyed = new JsonParser().parse(webhook.bodies.get(1)).getAsJsonObject();
        assertThat(destroyed.get("icon_emoji").getAsString()).isEqualTo(":skull_and_crossbones:");
        assertThat(destroyed.get("text").getAsString()).startsWith("I am *dying!*\n");
    }

    @Test
    public void channelResolvesThroughTheMapThenTheDefault() {
        // A mapped name is translated; an unmapped one passes through unchanged while no default
        // channel is set.
        insightService.setChannels(Collections.singletonMap("servers", "ops"));
        assertThat(insightService.channelName("servers")).isEqualTo("ops");
        assertThat(insightService.channelName("events")).isEqualTo("events");

        // Once a default is set, it replaces any unmapped name, and the no-argument channelName
        // returns it as well.
        insightService.setDefaultChannel("general");
        assertThat(insightService.channelName("events")).isEqualTo("general");
        assertThat(insightService.channelName()).isEqualTo("general");
        // A mapped name still resolves through the map after a default is set, and the
        // notification prefixes the channel with "#".
        assertThat(insightService.notification("servers").toMap().get("channel")).isEqualTo("#ops");
    }
}
