/*
 * Runs ApiClient against LocalServer, which records the method, path and body of the last request
 * and answers with its reply field. The tests cover three things: a direct Retrofit call through
 * ChatApi, the shouldSkipParse decision, and the callback path of execute. On that path an error
 * reply must reach failureCall and not onMoodChanged. Each test sets the reply before sending and
 * compares lastRequest afterwards.
 */
package app.network;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import api.ChatApi;
import app.data.ApiResponse;
import retrofit2.Response;
import strings.StringDecoder;
import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        // Static state is reset so each test starts as a fresh process would.
        AppStatics.reset();
    }

    @Test
    public void postsJsonBodyToTheApiPath() throws Exception {
        // This is set before the call, since the server reads reply only when it answers.
        server.reply = "{\"answer\":1}";
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        // execute runs the call on this thread, so the assertions below need no latch, unlike the
        // callback test further down.
        Response<String> response = api.listChats(ApiClient.createJsonBody("{\"page\":2}")).execute();

        // The body arrives exactly as passed to createJsonBody.
        assertEquals("POST /api/chat/list_chats {\"page\":2}", server.lastRequest);
        assertEquals(200, response.code());
        // The body comes back as the raw string the server sent.
        assertEquals("{\"answer\":1}", response.body());
    }

    @Test
    public void errorResponsesAreParsedOnlyWhenInvalid() {
        // When the first flag is false, parsing is skipped whatever the body holds.
        assertTrue(ApiClient.shouldSkipParse(false, "{}"));
        // Without the error marker key any JSON counts as valid, so an error reply is parsed.
        assertFalse(ApiClient.shouldSkipParse(true, "{}"));
        // When the flag is true, a body that is not JSON is skipped, while "{}" above is parsed.
        assertTrue(ApiClient.shouldSkipParse(true, "not json"));
    }

    @Test
    public void anErrorReplyTakesTheFailurePath() throws Exception {
        // The reply carries the status keys under the hidden names the parser reads.
        server.reply = new JSONObject()
                .put(StringDecoder.decode(-137709370626668L), 1)
                .put(StringDecoder.decode(-137653536051820L), 0)
                .put(StringDecoder.decode(-137593406509676L), 0)
                .put(StringDecoder.decode(-137554751804012L), "mood refused").toString();
        // The latch and the two references let the test see which callback ran on the response
        // thread. Exactly one of them should end up set.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ApiResponse> answered = new AtomicReference<>();
        AtomicReference<HappyException> failed = new AtomicReference<>();

        ApiClient.execute("{\"mood\":3}", new ApiClient.Callback() {
            @Override
            public void onMoodChanged(ApiResponse response) {
                answered.set(response);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException error) {
                failed.set(error);
                done.countDown();
            }
        });

        // Ten seconds allows for parsing after the reply arrives. Once the latch opens, the
        // answered reference must still be empty.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(answered.get());
        // The parsed reply must turn into a ServiceBadResponseException whose message is the
        // reply's message text.
        assertTrue(failed.get() instanceof ServiceBadResponseException);
        assertEquals("mood refused", failed.get().getMessage());
        // The mood body is posted to the working_hours add_mood path unchanged.
        assertEquals("POST /api/working_hours/add_mood {\"mood\":3}", server.lastRequest);
    }
}
