package app.network;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.ChatApi;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void postsJsonBodyToTheApiPath() throws Exception {
        server.reply = "{\"answer\":1}";
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        Response<String> response = api.listChats(ApiClient.createJsonBody("{\"page\":2}")).execute();

        assertEquals("POST /api/chat/list_chats {\"page\":2}", server.lastRequest);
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
