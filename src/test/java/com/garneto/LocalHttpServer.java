/*
 * Starts a JDK HTTP server on a free local port as soon as it is built. answer, redirect and
 * hangUp each register a handler for a path and return the server, so calls can be chained. Each
 * handler first records the request line and body in the public lists. Those lists are
 * copy-on-write, so tests can read them while server threads add to them.
 */
package com.garneto;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;

/**
 * An HTTP server on 127.0.0.1 for tests: it answers the paths it is given and records each request
 * as "METHOD path?query" together with its body.
 */
public class LocalHttpServer implements Closeable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public LocalHttpServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public LocalHttpServer answer(String path, String contentType, String body) {
        // Contexts match by path prefix, and registering the same path twice throws
        // IllegalArgumentException.
        server.createContext(path, exchange -> {
            record(exchange);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", contentType);
            // A length of -1 sends no body, so an empty answer gives -1 and "ok" gives 2.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        return this;
    }

    public LocalHttpServer redirect(String path, String location) {
        server.createContext(path, exchange -> {
            record(exchange);
            exchange.getResponseHeaders().add("Location", url() + location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        return this;
    }

    /**
     * Closes the connection without answering.
     */
    public LocalHttpServer hangUp(String path) {
        server.createContext(path, exchange -> {
            record(exchange);
            exchange.close();
        });
        return this;
    }

    private void record(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        // For example, a GET of /x?a=1 is recorded as "GET /x?a=1"; the raw query keeps any
        // percent-encoding.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (null == query ? "" : "?" + query));
        bodies.add(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
