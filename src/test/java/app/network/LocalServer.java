package app.network;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * A local HTTP server for the tests, as a rule ({@code @Rule public final LocalServer server = new
 * LocalServer();}): it serves during each test, records the last request and answers with the code
 * and body set on it. It listens on the port of the base URL already set (api.base.url), or sets one.
 */
public class LocalServer extends ExternalResource {

    /**
     * Set in before() and stopped in after(), so it is only valid while a test runs.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile. It stays
     * null until a request arrives, and each request overwrites the one before.
     */
    public volatile String lastRequest;
    public volatile int code = 200;
    public volatile String reply = "{}";

    @Override
    protected void before() throws IOException {
        String configured = System.getProperty("api.base.url");
        // A configured URL with no port gives -1 from getPort, which InetSocketAddress rejects.
        // Port 0 lets the system pick a free port.
        int port = configured != null ? URI.create(configured).getPort() : 0;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + body.toString("UTF-8");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count: "é" is one char but two
            // bytes.
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // Set after start so the URL holds the port actually bound. An existing value is kept, so
        // a client built earlier in the run still reaches this server.
        if (configured == null) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        server.stop(0);
    }

    /** Waits up to five seconds for a request and returns it, or null when none came. */
    public String awaitRequest() throws InterruptedException {
        // Polls every 20 ms for at most 5000 ms, then gives up and returns whatever is there,
        // possibly null.
        long end = System.currentTimeMillis() + 5000;
        while (lastRequest == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return lastRequest;
    }
}
