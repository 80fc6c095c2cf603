/*
 * Checks that CopyService.copy reports success as false when the LocalServer's default reply lacks
 * an ok status. onCopyResult stores the flag and failureCall only releases the latch, so a failure
 * leaves saved null. Comparing with Boolean.FALSE then tells an explicit "not saved" result apart
 * from no result at all.
 */
package tasks;

import com.valtevel.woworker.beans.DocumentProfile;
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
 * Saving a personal document: a reply without an ok status is not reported as saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CopyServiceTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void aReplyWithoutOkStatusIsNotReportedAsSaved() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // An empty JSON body, a new DocumentProfile, null and two false flags are enough to reach
        // the reply handling.
        CopyService.copy("{}", new DocumentProfile(), null, false, false, new CopyService.CopyCallback() {
            @Override
            public void onCopyResult(DocumentProfile back, boolean success) {
                saved.set(success);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                done.countDown();
            }
        });

        // Five seconds bound the wait for either callback.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // null, meaning failureCall ran, fails this assert just as true does; only an explicit
        // false passes.
        assertEquals(Boolean.FALSE, saved.get());
    }
}
