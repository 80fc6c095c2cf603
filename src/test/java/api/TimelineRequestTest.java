/*
 * Runs TimelineRequest.send against a local server rule and waits for any of its three callbacks,
 * each of which releases the latch. To pass, a callback must arrive within five seconds, and the
 * server's last request line must be a POST to the comments path. onCommentPageLoaded must also
 * have stored a page. An error callback releases the latch too but leaves the page null, so the
 * last assertion fails.
 */
package api;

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

import app.model.CommentPage;
import app.network.LocalServer;
import support.AppStatics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The post detail's "more comments" row: TimelineRequest asks for the post's comments and hands
 * back a page of comments for the presenter to append.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimelineRequestTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        // Runs before each test, so every test starts from the state AppStatics.reset leaves.
        AppStatics.reset();
    }

    @Test
    public void moreCommentsPostsToTheCommentsListAndReturnsACommentPage() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<CommentPage> back = new AtomicReference<>();
        TimelineRequest.send("{}", new TimelineRequest.TimelineCallback() {
            @Override
            public void onCommentPageLoaded(CommentPage page) {
                back.set(page);
                done.countDown();
            }

            @Override
            public void onCommentPageError(HappyException exception) {
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The request line is the failure message, so a wrong method or path shows what was
        // actually sent.
        assertTrue(server.lastRequest, server.lastRequest.startsWith("POST /api/wall_item_comments "));
        assertNotNull(back.get());
    }
}
