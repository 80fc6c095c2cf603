/*
 * Checks that DocumentDownloadRequest.execute answers a 500 reply from the LocalServer with
 * onDocumentFailed, not with saveDocument or failureCall. It also checks that the caller's Bundle
 * comes back. Each callback writes its own tag into outcome and counts down one latch, so the
 * final assert names the path that ran. The failed tag carries the Bundle's doc value, which shows
 * the extras arrived.
 */
package requests;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.network.LocalServer;
import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A ticket document's download: a refused download goes back to onDocumentFailed with the
 * document's extras, where the ticket screen opens the document's address instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentDownloadRequestTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void aRefusedDownloadReachesOnDocumentFailedWithTheExtras() throws Exception {
        // A 500 status is the refused download this test expects to reach onDocumentFailed.
        server.code = 500;
        CountDownLatch done = new CountDownLatch(1);
        // An AtomicReference lets the callback, which may run on another thread, publish its tag
        // to the test thread.
        AtomicReference<String> outcome = new AtomicReference<>();
        Bundle extras = new Bundle();
        extras.putString("doc", "a.pdf");
        DocumentDownloadRequest.execute("{}", extras, new DocumentDownloadRequest.Callback() {
            @Override
            public void saveDocument(byte[] decodedArray, Bundle data) {
                outcome.set("saved");
                done.countDown();
            }

            @Override
            public void onDocumentFailed(Bundle data, HappyException e) {
                outcome.set("failed " + data.getString("doc"));
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                outcome.set("failureCall");
                done.countDown();
            }
        });

        // await waits without idling the main looper, so this test only passes if the callback
        // arrives off the main thread within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("failed a.pdf", outcome.get());
    }
}
