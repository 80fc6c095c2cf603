/*
 * Runs UpdateCommentRequest.send against a LocalServer rule and checks that it posts to the
 * disable-comment path and that onUpdateSuccess gets a parsed response. Statics are reset before
 * each test. The latch counts down in all three callback methods, so a failure also ends the wait.
 * Only the success path stores a response, which the last assertion needs.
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

import app.data.ApiResponse;
import app.network.LocalServer;
import support.AppStatics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Hiding or showing a comment on the story detail (SocialPresenter.updateComment): the change
 * goes to the comment's own endpoint and adds no comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateCommentRequestTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void hidingACommentPostsToDisableCommentAndReportsTheUpdate() throws Exception {
        // A count of one, because each request reports through a single callback. If await returns
        // false after five seconds, the test fails rather than hanging.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ApiResponse> back = new AtomicReference<>();
        UpdateCommentRequest.send("{}", new UpdateCommentRequest.UpdateCommentCallback() {
            @Override
            public void onUpdateSuccess(ApiResponse response) {
                back.set(response);
                done.countDown();
            }

            @Override
            public void onUpdateFailed(HappyException exception) {
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The request line is matched by prefix up to the space after the path, so a longer path
        // or an added query string would fail. The request line is also the failure message.
        assertTrue(server.lastRequest, server.lastRequest.startsWith("POST /api/disable_comment "));
        // A null here means a failure callback released the latch instead of onUpdateSuccess.
        assertNotNull(back.get());
    }
}
