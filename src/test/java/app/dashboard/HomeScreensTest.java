package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import support.AppStatics;

/**
 * Each home screen builds its presenter with itself as the view; the presenter's data source
 * opens AppDatabase first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeScreensTest {

    private static final String[] PRESENTERS = {
            "app.dashboard.DashboardPresenterImpl",
            "app.counters.CounterPresenterImpl",
            "area.AreaPresenterImpl",
            "app.areas.CompanyAreasPresenter",
            "app.alerts.ui.AlertsPresenterImpl",
            "app.search2.SearchPresenterImpl",
            "com.valtevel.woworker.ui.favourites.FavouritesPresenter",
            "com.valtevel.woworker.ui.settings.block_user.BlockUserPresenter",
            "com.valtevel.woworker.ui.settings.content_home.ContentHomePresenter",
            "com.valtevel.woworker.ui.settings_notifications.SettingsNotificationsPresenter2",
    };

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    private Object viewOf(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Class<?> returns = method.getReturnType();
            if (returns.isInstance(screen)) {
                return screen;
            }
            return returns == boolean.class ? false : returns == int.class ? 0 : null;
        });
    }

    private Throwable open(String presenter) throws Exception {
        Constructor<?> constructor = Class.forName(presenter).getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        args[0] = types[0].isInstance(screen) ? screen : viewOf(types[0]);
        if (types.length > 1) {
            args[1] = new Intent();
        }
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            return e.getCause();
        }
        return null;
    }

    @Test
    public void eachPresenterStopsWhereAppDatabaseLoadsItsHiddenKey() throws Exception {
        for (String presenter : PRESENTERS) {
            AppStatics.reset();
            Throwable stop = open(presenter);
            if (!(stop instanceof IllegalArgumentException)) {
                fail(presenter + " -> " + stop);
            }
            assertEquals(presenter, "app.storage2.AppDatabase.initKey", frameOf(stop, "app.storage2.AppDatabase"));
        }
    }

    private static String frameOf(Throwable t, String owner) {
        for (StackTraceElement frame : t.getStackTrace()) {
            if (frame.getClassName().equals(owner)) {
                return owner + "." + frame.getMethodName();
            }
        }
        return null;
    }
}
