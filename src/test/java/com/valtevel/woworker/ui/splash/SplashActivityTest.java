/*
 * Checks which main screen the splash opens for a given menu type. The helper builds an uncreated
 * SplashActivity, calls navigateToMain directly and reads the class of the next activity that
 * Robolectric recorded as started.
 */
package com.valtevel.woworker.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.MainMessengerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splash's hand-over to the main screen that the session's menu type picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashActivityTest {

    /**
     * Each call builds a fresh activity, so the started-activity record read here holds only this
     * navigation. get() returns the activity without running its lifecycle, so onCreate is not run
     * first.
     */
    private String mainScreenFor(int menuType) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.navigateToMain(menuType, false);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuTypeOneOpensTheLeftMenuAndAnyOtherTheMessenger() {
        // Menu type 0 is the one value other than 1 tried here.
        assertEquals(MainLeftActivity.class.getName(), mainScreenFor(1));
        assertEquals(MainMessengerActivity.class.getName(), mainScreenFor(0));
    }
}
