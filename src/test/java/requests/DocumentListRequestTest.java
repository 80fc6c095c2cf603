/*
 * Checks that DocumentListRequest.send posts to the add-favourite endpoint and hands back the
 * caller's Bundle, with the row index it holds, through onFavouriteAddDone. The server keeps its
 * default reply, so only the request path and the returned extras are checked.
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

import app.data.ApiResponse;
import app.network.LocalServer;
import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The survey screen's favourite star: DocumentListRequest adds the survey to the favourites
 * and hands back the row index it was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentListRequestTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void addingAFavouritePostsToAddFavouriteAndReturnsTheRow() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The Bundle handed to the callback is captured across threads, to compare its row with
        // the one sent.
        AtomicReference<Bundle> back = new AtomicReference<>();
        Bundle extras = new Bundle();
        extras.putInt("row", 3);
        DocumentListRequest.send("{}", extras, new DocumentListRequest.Callback() {
            @Override
            public void onFavouriteAddDone(ApiResponse response, Bundle data) {
                back.set(data);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                // A failure also releases the latch but leaves back null, so the row check below
                // then fails with a NullPointerException rather than a timeout.
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The actual request is the assert message, so a mismatch shows what was sent. The
        // trailing space ends the path where the body begins, and the body itself is not checked.
        assertTrue(server.lastRequest, server.lastRequest.startsWith("POST /api/favourites/add_favourite "));
        // Row 3 went in under "row" and must come back unchanged, so the screen can update the
        // starred row.
        assertEquals(3, back.get().getInt("row"));
    }
}
