/*
 * Checks a PermissionRequest built on the application context with two permissions given through
 * withMessages. Both come back to onDenied, in the order given, and onGranted is not called.
 */
package permissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The chat's voice recording asks for its two permissions through withMessages; off a screen the
 * missing ones come back as denied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionRequestTest {

    @Test
    public void withMessagesAsksForBothPermissions() {
        List<String> calls = new ArrayList<>();
        // The application context is used rather than an activity. The test reads the calls right
        // after request, so the denial has to be delivered within that call.
        new PermissionRequest(RuntimeEnvironment.getApplication())
                .withCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        calls.add("granted");
                    }

                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {
                        calls.add("denied " + deniedPermissions);
                    }
                })
                .withMessages("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE")
                .request();

        assertEquals(Arrays.asList("denied [android.permission.RECORD_AUDIO, android.permission.READ_EXTERNAL_STORAGE]"), calls);
    }
}
