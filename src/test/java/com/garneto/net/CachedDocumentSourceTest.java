/*
 * Checks that CachedDocumentSource parses a page fetched from a local HTTP server, keeps the raw
 * body in its cache provider keyed by URL, and answers a repeat query without a new request. A
 * second case shows that an empty cached body does not count as a hit, so each query goes back to
 * the server. The server's request log is the evidence for what was fetched.
 */
package com.garneto.net;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.LocalHttpServer;

import org.junit.After;
import org.junit.Test;

public class CachedDocumentSourceTest {

    private static final String PAGE = "<html><head><title>Cached</title></head><body><a href=\"next\">next</a></body></html>";

    private final LocalHttpServer server = new LocalHttpServer()
            .answer("/page", "text/html", PAGE)
            .answer("/empty", "text/html", "");

    /**
     * Declared so the checked exception from the LocalHttpServer field initialiser can propagate;
     * Java requires every constructor to declare it.
     */
    public CachedDocumentSourceTest() throws Exception {
    }

    @After
    public void close() {
        server.close();
    }

    @Test
    public void secondQueryIsServedFromTheCache() throws Exception {
        CachedDocumentSource source = new CachedDocumentSource();
        String url = server.url() + "/page";

        assertThat(source.query(url).title()).isEqualTo("Cached");
        assertThat(source.getCacheProvider().get(url)).isEqualTo(PAGE);
        // The relative href "next" resolves against the page URL to server.url() + "/next", so a
        // document served from the cache still has its base URI.
        assertThat(source.query(url).select("a").attr("abs:href")).isEqualTo(server.url() + "/next");
        // Only one logged GET after two queries shows that the second parse came from the cache.
        assertThat(server.requests).containsExactly("GET /page");
    }

    @Test
    public void blankCachedBodyIsFetchedAgain() throws Exception {
        CachedDocumentSource source = new CachedDocumentSource();
        String url = server.url() + "/empty";

        source.query(url);
        source.query(url);

        // Two GETs for two queries show that the empty body was never served from the cache.
        assertThat(server.requests).containsExactly("GET /empty", "GET /empty");
    }
}
