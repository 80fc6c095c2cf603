/*
 * Sends a profile request through ActionRequest.send to LocalServer and waits on a latch for
 * whichever callback fires. It then checks the request the server recorded and the outcome text.
 * Shared static state is reset before each test.
 */
package app.network;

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

import app.model.UserProfile;
import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The follow change that ProfilePresenterImpl.updateFollowing sends through ActionRequest; the
 * reply is the updated profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionRequestTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void theProfileLoadPostsToProfileAndAnswersItsCallback() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> outcome = new AtomicReference<>();
        // Both callbacks count the latch down, so the await below ends on success or failure. The
        // outcome string tells which one ran.
        ActionRequest.send("{\"page\":1}", null, new ActionRequest.ActionCallback() {
            @Override
            public void onUserFetched(UserProfile user, String json) {
                outcome.set("fetched " + json);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                outcome.set("failure");
                done.countDown();
            }
        });

        // Five seconds bounds the wait. A callback that never fires makes await return false and
        // fails the test here.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // LocalServer records the method, the path and the body, so this checks all three at once.
        assertEquals("POST /api/profile {\"page\":1}", server.lastRequest);
        // "{}" is LocalServer's default reply, and it is what onUserFetched receives as its json.
        assertEquals("fetched {}", outcome.get());
    }
}
