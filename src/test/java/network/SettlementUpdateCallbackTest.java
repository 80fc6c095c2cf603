/*
 * Sends a settlement submit with an empty JSON body against the LocalServer rule and waits for the
 * result on a latch. The listener records which of its two callbacks ran, and the test expects
 * onSettlementSaved with the raw reply text and the same extras it passed in.
 */
package network;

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

import app.model.SettlementDetailResponse;
import app.network.LocalServer;
import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Submitting a settlement: completion goes to onSettlementSaved with the request extras and the
 * raw reply (SettlementDetailModel.submitSettlement).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettlementUpdateCallbackTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void submitCompletionGoesToOnSettlementSaved() throws Exception {
        // A latch of count 1 and atomic references carry the outcome out of the callbacks to the
        // asserting code.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> outcome = new AtomicReference<>();
        AtomicReference<Bundle> back = new AtomicReference<>();
        Bundle extras = new Bundle();
        extras.putString("description", "d");
        SettlementUpdateCallback.execute("{}", extras, new SettlementUpdateCallback.Listener() {
            @Override
            public void onSettlementSaved(SettlementDetailResponse response, Bundle data, String rawBody) {
                outcome.set("saved " + rawBody);
                back.set(data);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                // Failure also counts down, so the wait ends at once and the outcome check names
                // the failure path.
                outcome.set("failure");
                done.countDown();
            }
        });

        // Waits at most five seconds; a false return means neither callback ran in that time.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The raw body handed to onSettlementSaved is "{}", and the description extra comes back
        // unchanged.
        assertEquals("saved {}", outcome.get());
        assertEquals("d", back.get().getString("description"));
    }
}
