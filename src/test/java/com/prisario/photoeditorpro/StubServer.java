/*
 * Runs an in-process HTTP server on the loopback address that answers each request path with the
 * matching file under DATA, or with an empty 404, and counts the requests it sees. A test creates
 * it, gives url() to the code under test and closes it when done.
 */
package com.prisario.photoeditorpro;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves stubs/server/data as static files on a free port of this machine, like
 * `python3 -m http.server --directory stubs/server/data` does for a manual run.
 */
public final class StubServer implements AutoCloseable {

    public static final File DATA = new File("stubs/server/data");

    private final HttpServer server;
    public int requests;

    public StubServer() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back. Backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            // The leading '/' is dropped, so a path such as /config/template/x.zip resolves
            // relative to DATA.
            File file = new File(DATA, exchange.getRequestURI().getPath().substring(1));
            // A directory, a missing file, or a path whose canonical form lies outside DATA all
            // get 404.
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(DATA.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            // Length -1 sends no body with the 404, so writing the empty array afterwards adds
            // nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        // Delay 0 stops at once, without waiting for exchanges still in flight.
        server.stop(0);
    }
}
