/*
 * Checks GoogleDocService's export requests against a local server standing in for the document
 * host. The single-id call exports a document as text; the three-argument call takes the kind, id
 * and format. Each request takes the form /{kind}/d/{id}/export?format=..., and the service must
 * follow redirects and strip a leading byte order mark from the body.
 */
package com.garneto.services;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.LocalHttpServer;
import com.ning.http.client.AsyncHttpClient;

import org.junit.After;
import org.junit.Test;

public class GoogleDocServiceTest {

    private final LocalHttpServer server = new LocalHttpServer()
            .redirect("/document/d/abc/export", "/exported/abc")
            .answer("/exported/abc", "text/plain; charset=UTF-8", "\uFEFFMeeting notes")
            .answer("/spreadsheets/d/sheet/export", "text/csv; charset=UTF-8", "a,b");

    private final GoogleDocService service = new GoogleDocService();

    public GoogleDocServiceTest() throws Exception {
        // The client and base URL are package fields, so they are set directly here rather than
        // injected.
        service.client = new AsyncHttpClient();
        service.docsUrl = server.url();
    }

    @After
    public void close() {
        server.close();
        service.client.close();
    }

    @Test
    public void exportFollowsTheRedirectAndDropsTheByteOrderMark() throws Exception {
        // The exported body starts with U+FEFF, which must not appear in the returned text.
        assertThat(service.getByDocumentId("abc")).isEqualTo("Meeting notes");
        assertThat(service.getByDocumentId("spreadsheets", "sheet", "csv")).isEqualTo("a,b");

        // The redirect target shows as its own logged request, so two exports make three requests.
        assertThat(server.requests).containsExactly("GET /document/d/abc/export?format=txt", "GET /exported/abc",
                "GET /spreadsheets/d/sheet/export?format=csv");
    }
}
