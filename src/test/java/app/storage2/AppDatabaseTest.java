package app.storage2;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.UserSession;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The session store goes as far as its hidden names let it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetInstances() {
        // Each test starts from AppStatics.reset so that no instance left by another test can hide
        // the stop asserted below.
        AppStatics.reset();
    }

    @Test
    public void sessionLookupStopsAtHiddenStrings() {
        // SecurePrefs answers the missing cipher key with a hidden default, which initKey then
        // decodes as Base64.
        try {
            UserSession.getInstance(context);
            fail();
        } catch (IllegalArgumentException expected) {
            // Only the place of the stop is pinned, not its message, so the test holds while
            // initKey fails on that input in any way.
            assertTrue(Stops.thrownIn(expected, "app.storage2.AppDatabase.initKey"));
        }
        // The database file itself is named by a hidden string and is not among the assets.
        try {
            AppDatabase.getInstance(context).saveValue("key", "value");
            fail();
        } catch (SQLiteAssetHelper.SQLiteAssetException expected) {
            // Only the assets folder prefix is checked, since the file name after it is a hidden
            // string.
            assertTrue(expected.getMessage().contains("databases/"));
        }
    }
}
