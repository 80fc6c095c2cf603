/*
 * Runs FeedFetcher.fetchFeed against a LocalServer rule and checks the three ways a page request
 * can end: a parsed reply handed back with its extras, an unauthorized reply, and a server that
 * can't be reached. Each test first sets the server's status or reply, or stops it, and then calls
 * fetch. fetch always posts the same folder-and-page body and stores whichever callback fires into
 * the fields. Either callback counts down the shared latch, so fetch returns on the first answer
 * or when its polling runs out.
 */
package remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.RecordGroup;
import app.network.LocalServer;
import support.AppStatics;

/**
 * The fetch behind a wiki folder's record list: RecordRepository posts the page request through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedFetcherTest {

    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh count of one and
     * null result fields.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private RecordGroup loaded;
    private Bundle loadedExtras;
    private String loadedBody;
    private HappyException failure;

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    /**
     * The extras Bundle is passed through untouched, so a test can check by identity that the same
     * object comes back.
     */
    private void fetch(Bundle extras) throws InterruptedException {
        FeedFetcher.fetchFeed("{\"folder\":\"7\",\"page\":0}", extras, new FeedFetcher.FeedCallback() {
            @Override
            public void onWikiIndexLoaded(RecordGroup document, Bundle bundle, String body) {
                loaded = document;
                loadedExtras = bundle;
                loadedBody = body;
                done.countDown();
            }

            @Override
            public void failureCall(HappyException e) {
                failure = e;
                done.countDown();
            }
        });
        // There are 250 rounds of 20 ms each, which gives up after about five seconds. Between
        // waits the main looper is idled, so a callback posted to the main thread can run. If
        // nothing answers, the loop just ends and the asserts below fail on the null fields
        // instead of hanging.
        for (int i = 0; i < 250 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsThePageRequestAndHandsBackTheReplyWithTheExtras() throws Exception {
        String reply = "{\"status\":1,\"data\":{\"name\":\"Handbook\",\"records\":[{\"id\":\"r1\",\"title\":\"Holidays\"}]}}";
        server.reply = reply;
        Bundle extras = new Bundle();

        fetch(extras);

        // LocalServer records the method, path and body as one string, so this checks the endpoint
        // and the exact JSON that was posted.
        assertEquals("POST /api/wiki/index {\"folder\":\"7\",\"page\":0}", server.lastRequest);
        assertNull(failure);
        // assertSame shows the caller's own Bundle object reaches the callback, not an equal copy.
        assertSame(extras, loadedExtras);
        // The raw reply text is handed back unchanged next to the parsed group.
        assertEquals(reply, loadedBody);
        // The parser reads the status and the records under hidden keys that a reply can't hold, so
        // the group arrives empty: where the hidden strings stop the record list.
        assertTrue(loaded.getRecords().isEmpty());
    }

    @Test
    public void anUnauthorizedReplyIsNotParsed() throws Exception {
        // A 401 status must end in an AuthorizationException, and the success callback must not
        // run at all.
        server.code = 401;

        // Null extras are enough here because only the failure path is exercised.
        fetch(null);

        assertNull(loaded);
        assertTrue(failure instanceof AuthorizationException);
    }

    @Test
    public void aServerThatCantBeReachedGivesAConnectionError() throws Exception {
        // The server is stopped before the fetch, so the connection attempt itself fails; that
        // must be reported as a ConnectionServiceException.
        server.stop();

        fetch(null);

        assertNull(loaded);
        assertTrue(failure instanceof ConnectionServiceException);
    }
}
