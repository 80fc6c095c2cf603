package remote;

import android.os.Bundle;
import android.os.Looper;

import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.RecordGroup;
import app.network.LocalServer;
import strings.StringDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedFetcherTest {

    private static LocalServer server;

    private RecordGroup loaded;
    private Bundle loadedExtras;
    private HappyException failure;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void fetch(Bundle extras) throws InterruptedException {
        FeedFetcher.fetchFeed("{\"id\":\"7\"}", extras, new FeedFetcher.FeedCallback() {
            @Override
            public void onFeedLoaded(RecordGroup document, Bundle bundle, String body) {
                loaded = document;
                loadedExtras = bundle;
            }

            @Override
            public void failureCall(HappyException e) {
                failure = e;
            }
        });
        for (int i = 0; i < 200 && loaded == null && failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wikiIndexReplyArrivesAsRecordGroup() throws Exception {
        // The reply's keys are the hidden strings the parser reads.
        server.code = 200;
        server.reply = new JSONObject()
                .put(StringDecoder.decode(-137709370626668L), 1)
                .put(StringDecoder.decode(-137653536051820L), 1)
                .put(StringDecoder.decode(-132821697843820L), "{\"name\":\"Handbook\",\"records\":[{\"id\":\"r1\",\"title\":\"Holidays\"}]}")
                .toString();
        Bundle extras = new Bundle();

        fetch(extras);

        assertEquals("POST /api/wiki/index {\"id\":\"7\"}", server.lastRequest);
        assertEquals("Holidays", loaded.getRecords().get(0).getTitle());
        assertEquals(extras, loadedExtras);
        assertNull(failure);
    }

    @Test
    public void unauthorizedReplyIsNotParsed() throws Exception {
        server.code = 401;
        server.reply = "{}";

        fetch(null);

        assertNull(loaded);
        assertTrue(failure instanceof AuthorizationException);
    }
}
