/*
 * Hands push messages to FcmMessageListenerService by starting it with a MESSAGING_EVENT intent
 * under Robolectric and checks how far handling gets. The extra and preference keys come from
 * StringDecoder, so the tests use the same names the service reads. Static state is reset before
 * each test; whether a list is stored in SecurePrefs under the SHOWN key decides whether handling
 * fails while parsing or goes on to notification display, and a message without the code extra
 * posts nothing.
 */
package com.valtevel.woworker.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.data.SecurePrefs;
import java.util.List;
import notifications.NotificationData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import strings.StringDecoder;
import support.AppStatics;
import support.Stops;

/**
 * A push message goes in as Firebase hands it over (a MESSAGING_EVENT started on the service).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FcmMessageListenerServiceTest {

    /**
     * Key names shared with the service; the test takes them from StringDecoder and does not write
     * them out.
     */
    private static final String ID = StringDecoder.decode(-548544467325548L);
    private static final String CODE = StringDecoder.decode(-548454273012332L);
    private static final String CONTENT = StringDecoder.decode(-548295359222380L);
    private static final String TITLE = StringDecoder.decode(-548299654189676L);
    private static final String SHOWN = StringDecoder.decode(-559934720594540L);

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    /**
     * The action is set here so every message arrives as Firebase starts the service; startCommand
     * passes no flags and start id 1.
     */
    private void deliver(Intent message) {
        message.setAction("com.google.firebase.MESSAGING_EVENT");
        Robolectric.buildService(FcmMessageListenerService.class, message).create().startCommand(0, 1);
    }

    /**
     * Counts the notifications recorded by the shadow NotificationManager.
     */
    private int posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    @Test
    public void aPushMessageStopsAtTheHiddenDefaultOfTheShownList() {
        // Code 5 with a title and content, while nothing is stored under SHOWN yet.
        Intent message = new Intent().putExtra(ID, "41").putExtra(CODE, "5")
                .putExtra(TITLE, "Nuevo mensaje").putExtra(CONTENT, "Ana te ha escrito");
        try {
            deliver(message);
            // Runs only if delivery returns without throwing.
            fail();
        } catch (JsonSyntaxException expected) {
            // No list was shown before: SecurePrefs answers with its hidden default, not JSON.
            assertTrue(Stops.thrownIn(expected, "app.util.JsonResponseParser.parseItemList"));
        }
        // Handling stopped before any notification was posted.
        assertEquals(0, posted());
    }

    @Test
    public void aPushMessageReloadsTheListShownBefore() {
        NotificationData shown = new NotificationData("5", "Nuevo mensaje", "Luis te ha escrito", "40",
                null, null, null, 0, null, null);
        // A one-entry list written by Gson is stored under SHOWN, so JsonResponseParser has valid
        // JSON to read.
        SecurePrefs.putString(app, SHOWN, new Gson().toJson(List.of(shown)));
        Intent message = new Intent().putExtra(ID, "41").putExtra(CODE, "5")
                .putExtra(TITLE, "Nuevo mensaje").putExtra(CONTENT, "Ana te ha escrito");
        try {
            deliver(message);
            fail();
        } catch (NullPointerException expected) {
            // The stored list parses, so the message goes on to be shown: the notification
            // service's name is hidden.
            assertTrue(Stops.thrownIn(expected, FcmMessageListenerService.class.getName() + ".cancelAllNotifications"));
        }
    }

    @Test
    public void aMessageWithoutACodeIsDropped() {
        // Only the id and the gcm.notification extras are set; the CODE extra is left out.
        deliver(new Intent().putExtra(ID, "41").putExtra("gcm.notification.title", "Nuevo mensaje")
                .putExtra("gcm.notification.body", "Ana te ha escrito"));

        // No exception and no notification: a message without the code extra is left unhandled.
        assertEquals(0, posted());
    }
}
