package app.network;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import api.ChatApi;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    private static HttpServer server;
    private static String lastRequest;
    private static boolean propertySet;

    @BeforeClass
    public static void startServer() throws Exception {
        // ApiClient keeps its first client, so a base URL set by the build is served as it is.
        String configured = System.getProperty("api.base.url");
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
            byte[] reply = "{\"answer\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        if (configured == null) {
            propertySet = true;
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        if (propertySet) {
            System.clearProperty("api.base.url");
        }
    }

    @Test
    public void postsJsonBodyToTheApiPath() throws Exception {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        Response<String> response = api.listChats(ApiClient.createJsonBody("{\"page\":2}")).execute();

        assertEquals("POST /api/chat/list_chats {\"page\":2}", lastRequest);
        assertEquals(200, response.code());
        assertEquals("{\"answer\":1}", response.body());
    }

    @Test
    public void errorResponsesAreParsedOnlyWhenInvalid() {
        assertTrue(ApiClient.shouldSkipParse(false, "{}"));
        // Without the error marker key any JSON counts as valid, so an error reply is parsed.
        assertFalse(ApiClient.shouldSkipParse(true, "{}"));
        assertTrue(ApiClient.shouldSkipParse(true, "not json"));
    }
}
