/*
 * Checks that ShareService.share returns the caller's extras in the result Bundle, with the
 * outcome stored under ShareService.KEY_SUCCESS. The LocalServer keeps its default reply, which
 * carries no ok status, so the flag must be false. failureCall only releases the latch, which
 * leaves back null and makes the later asserts fail.
 */
package tasks;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a personal document: the extras come back with the outcome, and a reply without an ok
 * status is not reported as shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareServiceTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void aReplyWithoutOkStatusIsNotReportedAsShared() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Bundle> back = new AtomicReference<>();
        Bundle extras = new Bundle();
        // A marker value goes in under "doc", to show the result Bundle carries the caller's
        // extras.
        extras.putString("doc", "7");
        ShareService.share("{}", extras, new ShareService.ShareCallback() {
            @Override
            public void onShareResult(Bundle result) {
                back.set(result);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The result must still hold "doc" as "7", so the screen can tell which document the
        // outcome belongs to.
        assertEquals("7", back.get().getString("doc"));
        // The default of true means a missing key also fails, so the flag must be present and
        // false.
        assertFalse(back.get().getBoolean(ShareService.KEY_SUCCESS, true));
    }
}
