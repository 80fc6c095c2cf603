package com.valtevel.woworker.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.MainMessengerActivity;

import android.view.View;

import databinding.ActivitySplashBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * The splash's hand-over to the main screen that the session's menu type picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashActivityTest {

    private String mainScreenFor(int menuType) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.navigateToMain(menuType, false);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuTypeOneOpensTheLeftMenuAndAnyOtherTheMessenger() {
        assertEquals(MainLeftActivity.class.getName(), mainScreenFor(1));
        assertEquals(MainMessengerActivity.class.getName(), mainScreenFor(0));
    }

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void notLoggedInShowsTheSyncProgressInsteadOfLeavingTheSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(splash.getLayoutInflater());
        java.lang.reflect.Field field = SplashActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        field.set(splash, binding);

        NullPointerException stop = assertThrows(NullPointerException.class, splash::goToLogin);

        assertTrue(Stops.thrownIn(stop, "app.util.LanguageManager.getString"));
        assertEquals(View.VISIBLE, binding.progressBar.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
