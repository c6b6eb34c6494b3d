/*
 * Tests DefaultInstanceMetaDataService against a local HTTP server that imitates the instance
 * metadata endpoints. The service is built by hand: the test's async client is injected by
 * reflection, the metadata base URL is pointed at the server, and afterPropertiesSet then reads
 * the identity document and the public host name. The cases show the separate host name answer
 * taking precedence over the document's value, and a dropped host name request leaving the
 * document's entries in place.
 */
package com.garneto.services;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.LocalHttpServer;
import com.ning.http.client.AsyncHttpClient;

import org.junit.After;
import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

public class DefaultInstanceMetaDataServiceTest {

    private static final String DOCUMENT = "/latest/dynamic/instance-identity/document/";
    private static final String HOST_NAME = "/latest/meta-data/public-hostname";

    private final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    private final LocalHttpServer server = new LocalHttpServer();

    public DefaultInstanceMetaDataServiceTest() throws Exception {
    }

    @After
    public void close() {
        server.close();
        // One client serves every service built in this test, so it is closed only after the test.
        asyncHttpClient.close();
    }

    @Test
    public void identityDocumentAndHostNameAreRead() throws Exception {
        server.answer(DOCUMENT, "application/json", "{\"region\":\"us-east-1\",\"public-hostname\":\"from-document\"}")
                .answer(HOST_NAME, "text/plain", "ec2.example.test");

        DefaultInstanceMetaDataService service = service();

        // The document also carries public-hostname, but the answer from the separate host name
        // path is what the map and getter report.
        assertThat(service.getMetaData()).containsEntry("region", "us-east-1").containsEntry("public-hostname", "ec2.example.test");
        assertThat(service.getPublicHostName()).isEqualTo("ec2.example.test");
    }

    @Test
    public void failureKeepsWhatWasRead() throws Exception {
        // hangUp drops the connection for the host name request, so only the document's region
        // survives and no host name key is added.
        server.answer(DOCUMENT, "application/json", "{\"region\":\"us-east-1\"}").hangUp(HOST_NAME);

        DefaultInstanceMetaDataService service = service();

        assertThat(service.getMetaData()).containsOnlyKeys("region");
        assertThat(service.getPublicHostName()).isNull();
    }

    private DefaultInstanceMetaDataService service() throws Exception {
        DefaultInstanceMetaDataService service = new DefaultInstanceMetaDataService();
        ReflectionTestUtils.setField(service, "asyncHttpClient", asyncHttpClient);
        service.metaDataUrl = server.url();
        // The reads happen in this call, so it must come after the client and URL are set.
        service.afterPropertiesSet();
        return service;
    }
}
