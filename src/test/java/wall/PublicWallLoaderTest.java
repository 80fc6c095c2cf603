/*
 * Runs PublicWallLoader.request against a LocalServer rule set to answer 500 and waits until one
 * of the listener's two callbacks runs, then checks that it was not the success one. Both
 * callbacks share one CountDownLatch of count one, so the wait ends on either outcome.
 */
package wall;

import android.app.Activity;

import com.valtevel.woworker.utils.exceptions.HappyException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.network.LocalServer;
import support.AppStatics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A public post link: a server error reaches failureCall, so no post screen opens for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicWallLoaderTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void aServerErrorIsAFailure() throws Exception {
        // Set before the request, so the first answer the server gives already carries this code.
        server.code = 500;
        CountDownLatch done = new CountDownLatch(1);
        // Only the success callback sets this flag. The atomic type keeps the write visible to the
        // test thread whichever thread runs the callback.
        AtomicBoolean opened = new AtomicBoolean();
        PublicWallLoader.request("{}", null, new PublicWallLoader.Listener() {
            @Override
            public void publicWallItemSuccess(String pubWall, Activity activity) {
                opened.set(true);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                done.countDown();
            }
        });

        // await returns false if neither callback has run within 5 seconds, which fails the test
        // instead of letting it hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(opened.get());
    }
}
