/*
 * Builds each presenter named in PRESENTERS by reflection and expects construction to throw
 * IllegalArgumentException from AppDatabase.initKey. open() takes the first declared constructor
 * and passes the activity as its first argument when the type fits, or else a Recorder view of
 * that type. A second parameter, if declared, gets an empty Intent. open() then unwraps the
 * constructor's exception.
 */
package app.dashboard;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Each home screen builds its presenter with itself as the view; the presenter's data source
 * opens AppDatabase first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeScreensTest {

    /**
     * Fully qualified names are loaded with Class.forName, so a renamed or moved class fails the
     * test with ClassNotFoundException.
     */
    private static final String[] PRESENTERS = {
            "app.counters.CounterPresenterImpl",
            "area.AreaPresenterImpl",
            "app.areas.CompanyAreasPresenter",
            "app.alerts.ui.AlertsPresenterImpl",
            "app.search2.SearchPresenterImpl",
            "com.valtevel.woworker.ui.favourites.FavouritesPresenter",
            "com.valtevel.woworker.ui.settings.block_user.BlockUserPresenter",
            "com.valtevel.woworker.ui.settings.content_home.ContentHomePresenter",
            "com.valtevel.woworker.ui.settings_notifications.SettingsNotificationsPresenterImpl",
    };

    /**
     * One activity per test instance, shared by every presenter in the loop.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private Throwable open(String presenter) throws Exception {
        // Only the first declared constructor is tried. setAccessible lets non-public constructors
        // be called as well.
        Constructor<?> constructor = Class.forName(presenter).getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        // A presenter whose first parameter the activity satisfies gets the activity itself.
        // Otherwise Recorder builds a view of the parameter type around the activity.
        args[0] = types[0].isInstance(screen) ? screen : Recorder.view(types[0], new ArrayList<>(), screen);
        if (types.length > 1) {
            // Any constructor with more than one parameter gets an empty Intent second, and any
            // further arguments stay null.
            args[1] = new Intent();
        }
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            // Reflection wraps whatever the constructor throws, so the cause is the presenter's
            // own exception. Construction that succeeds returns null, which the test reports as a
            // failure.
            return e.getCause();
        }
        return null;
    }

    @Test
    public void eachPresenterStopsWhereAppDatabaseLoadsItsHiddenKey() throws Exception {
        for (String presenter : PRESENTERS) {
            // Reset before each presenter, so one construction's static state doesn't carry into
            // the next.
            AppStatics.reset();
            Throwable stop = open(presenter);
            if (!(stop instanceof IllegalArgumentException)) {
                fail(presenter + " -> " + stop);
            }
            assertTrue(presenter, Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        }
    }
}
