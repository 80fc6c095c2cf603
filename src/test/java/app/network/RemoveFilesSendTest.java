/*
 * Checks ApiClient.send against LocalServer. With no listener the test cannot wait on a callback,
 * so it polls the server with awaitRequest. With a listener and a 500 reply, it waits on a latch
 * for the HappyException handed to the listener.
 */
package app.network;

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

import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ApiClient.send: the remove-files request that forms, posts and groups send when uploads are
 * dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoveFilesSendTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void postsTheBodyToRemoveFileUploadWithoutListener() throws Exception {
        // A null listener must not stop the request from being sent.
        ApiClient.send("{\"files\":[\"a.jpg\"]}", null);

        // awaitRequest waits up to five seconds and returns null if nothing arrived, which would
        // fail this comparison.
        assertEquals("POST /api/document/remove_file_upload {\"files\":[\"a.jpg\"]}", server.awaitRequest());
    }

    @Test
    public void anErrorReplyReachesTheListener() throws Exception {
        // This is set before sending, because LocalServer reads code when it answers.
        server.code = 500;
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HappyException> failure = new AtomicReference<>();
        // The listener is a single-method callback, so a lambda is enough. It stores the exception
        // and releases the latch.
        ApiClient.send("{}", e -> {
            failure.set(e);
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // An HTTP 500 must reach the listener as a ConnectionServiceException.
        assertTrue(failure.get() instanceof ConnectionServiceException);
    }
}
