/*
 * Calls LocalNotificationPublisher.onReceive directly with a bare intent and checks that it throws
 * a NullPointerException whose top frame is showNotification and that no notification is posted.
 */
package com.valtevel.woworker.fcm.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalNotificationPublisherTest {

    @Test
    public void aScheduledNotificationStopsAtTheManagerAskedForByAHiddenName() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The intent names only its target class and carries no extras.
            new LocalNotificationPublisher().onReceive(app, new Intent(app, LocalNotificationPublisher.class));
            fail();
        } catch (NullPointerException expected) {
            // Frame 0 is the top of the stack, so the exception must be raised inside
            // showNotification itself and not in a method it calls.
            assertEquals("showNotification", expected.getStackTrace()[0].getMethodName());
        }
        // The exception came before anything reached the notification manager.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }
}
