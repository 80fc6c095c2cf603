package app.worktime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressRingViewTest {

    @Test
    public void theWorkedShareStaysWithinZeroAndAHundredAndResetsToZero() {
        ProgressRingView ring = new ProgressRingView(RuntimeEnvironment.getApplication());

        ring.setProgress(40);
        assertEquals(40, ring.getProgress());
        // WorkTimeView caps its percentage at 100 but may pass a negative one.
        ring.setProgress(-15);
        assertEquals(0, ring.getProgress());
        ring.setProgress(140);
        assertEquals(100, ring.getProgress());

        ring.reset();
        assertEquals(0, ring.getProgress());
    }
}
