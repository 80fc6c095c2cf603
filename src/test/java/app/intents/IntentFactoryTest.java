/*
 * Builds UserInfo values from JSON holding a type and a value and asks IntentFactory.createIntent
 * for the intent a tap would start. Phone and URL values end the intent's data; NONE, an unknown
 * type and APP_STORE give null; an email stops inside LanguageManager.getString.
 */
package app.intents;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.FieldTypes;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A profile field's type picks the intent its tap starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntentFactoryTest {

    private Activity activity;
    private IntentFactory factory;

    @Before
    public void setUp() {
        AppStatics.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory = new IntentFactory(activity);
    }

    private Intent open(int type, String value) {
        // The value goes into the JSON unescaped, so it must contain no quotes or backslashes.
        UserInfo field = new Gson().fromJson("{\"type\":" + type + ",\"value\":\"" + value + "\"}", UserInfo.class);
        return factory.createIntent(field);
    }

    @Test
    public void eachFieldTypeBuildsItsIntent() {
        assertTrue(open(FieldTypes.PHONE, "600111222").getData().toString().endsWith("600111222"));
        // The URL keeps its mixed letter case in the intent's data.
        assertTrue(open(FieldTypes.URL, "Example.ORG/Team").getData().toString().endsWith("Example.ORG/Team"));
        assertNull(open(FieldTypes.NONE, "x"));
        assertNull(open(99, "x"));
    }

    @Test
    public void aMissingAppSendsTheUserToTheStore() {
        // For APP_STORE createIntent returns null but starts an activity itself, which the shadow
        // records; masking its flags must leave FLAG_ACTIVITY_NEW_TASK set.
        assertNull(open(FieldTypes.APP_STORE, "room"));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void anEmailFieldStopsAtTheLanguageTables() {
        try {
            open(FieldTypes.EMAIL, "ana@example.org");
            fail();
        } catch (NullPointerException e) {
            // The first app frame of the stack must be LanguageManager.getString.
            assertEquals("app.util.LanguageManager.getString", Stops.appFrames(e).get(0));
        }
    }
}
