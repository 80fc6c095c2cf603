/*
 * Checks that ItemRequest.request reports a 500 reply with an empty body through failureCall with
 * a ConnectionServiceException. It must not use onUserLoaded or onSilentError. Every callback
 * writes a different tag and counts down one latch, so the single tag checked afterwards names
 * which path ran. The exception is kept separately to check its type.
 */
package requests;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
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

import app.model.UserSession;
import app.network.LocalServer;
import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The login screen's public-user fetch: a reply without a body must reach failureCall, which ends
 * the loading, not the ignored silent-error path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemRequestTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void anErrorReplyWithoutBodyGoesToFailureCall() throws Exception {
        // A 500 status with an empty reply gives the request no body to parse.
        server.code = 500;
        server.reply = "";
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> outcome = new AtomicReference<>();
        // The exception is held apart from the tag, because only failureCall receives one worth
        // checking here.
        AtomicReference<HappyException> error = new AtomicReference<>();
        ItemRequest.request("{}", new ItemRequest.ItemRequestCallback() {
            @Override
            public void onUserLoaded(UserSession userSession, String userRpJson) {
                outcome.set("loaded");
                done.countDown();
            }

            @Override
            public void onSilentError(HappyException e) {
                outcome.set("silent");
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                outcome.set("failure");
                error.set(exception);
                done.countDown();
            }
        });

        // If no callback fires within five seconds, the test fails here instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("failure", outcome.get());
        // The error type must be ConnectionServiceException, not some other HappyException that
        // reaches the same callback.
        assertTrue(error.get() instanceof ConnectionServiceException);
    }
}
