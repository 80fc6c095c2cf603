/*
 * Posts a Notification handed over in a broadcast's extras, either at once or, for one message
 * type, only after checking loaded working-hours state. onReceive copies the context,
 * NotificationManager, Notification and Intent into fields. In the deferred case it calls goAsync
 * and passes itself to DataLoader as the callback, so handleResult later reads those fields and
 * must finish the PendingResult. showNotification registers a high-importance channel on Android O
 * and later, posts under an id taken from the intent, then passes that id to
 * NotificationScheduler.cancelNotification.
 */
package com.valtevel.woworker.fcm.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.model.WorkingHours;

import app.notify.DataLoader;
import app.notify.NotificationCallback;
import app.notify.NotificationScheduler;

import strings.StringDecoder;

public class LocalNotificationPublisher extends BroadcastReceiver implements NotificationCallback {

    public static final String encodedStringA = StringDecoder.decode(-548102085694060L);
    public static final String encodedStringB = StringDecoder.decode(-548033366217324L);

    private NotificationManager notificationManager;
    private Notification notification;
    private int action;
    private Intent intent;
    private Context context;
    private PendingResult pendingResult;

    @Override
    public void handleResult(WorkingHours workingHours) {
        if (workingHours != null) {
            // Action 1155, which is also the default when the extra is missing, posts only when
            // not clocked in, and 1154 posts only when clocked in. Any other action, or a null
            // result, posts nothing but still reaches finish.
            if (action == 1155 && !workingHours.isClockedIn()) {
                showNotification(intent, notificationManager, notification);
            }

            if (action == 1154 && workingHours.isClockedIn()) {
                showNotification(intent, notificationManager, notification);
            }
        }
        // Ends the broadcast that onReceive kept open for the load.
        pendingResult.finish();
    }

    public void showNotification(Intent intent, NotificationManager notificationManager, Notification notification) {
        // Channels are mandatory from API 26, so one is registered before every post; registering
        // an existing channel id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(StringDecoder.decode(-549373396013676L), StringDecoder.decode(-549278906733164L), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // The id defaults to 0 when the extra is absent, and posting with an id already in use
        // replaces that notification instead of adding another.
        int id = intent.getIntExtra(StringDecoder.decode(-549270316798572L), 0);
        notificationManager.notify(id, notification);
        NotificationScheduler scheduler = new NotificationScheduler(context);
        scheduler.cancelNotification(id, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        DataLoader dataLoader = new DataLoader(context);

        notificationManager = (NotificationManager) context
                .getSystemService(StringDecoder.decode(-549605324247660L));
        notification = intent.getParcelableExtra(StringDecoder.decode(-549523719869036L));
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            String encodedString = bundle.getString(StringDecoder.decode(-549459295359596L));

            // Type 15 is only shown after the loaded state has been checked in handleResult
            if (String.valueOf(15).equals(encodedString)){
                this.intent = intent;
                action = bundle.getInt(StringDecoder.decode(-549480770196076L), 1155);
                // Kept open until handleResult, so the process is not let go before the load ends.
                pendingResult = goAsync();
                dataLoader.load(this);
            }else {
                showNotification(intent, notificationManager, notification);
            }
        } else {
            showNotification(intent, notificationManager, notification);
        }
    }
}
