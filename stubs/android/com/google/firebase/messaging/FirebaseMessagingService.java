// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (its client library does not
// link in this build). Push is a service that is not rebuilt here: nothing sends messages, but a
// MESSAGING_EVENT intent started on the service is handed to onMessageReceived as FCM would hand
// it (its extras are the data; the gcm.notification.* ones are the notification part), and a
// NEW_TOKEN one to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!key.startsWith(NOTIFICATION_PREFIX) && extras.get(key) != null) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            RemoteMessage.Notification notification = null;
            if (extras.containsKey(NOTIFICATION_PREFIX + "title") || extras.containsKey(NOTIFICATION_PREFIX + "body")) {
                notification = new RemoteMessage.Notification(extras.getString(NOTIFICATION_PREFIX + "title"),
                        extras.getString(NOTIFICATION_PREFIX + "body"), extras.getString(NOTIFICATION_PREFIX + "sound"));
            }
            onMessageReceived(new RemoteMessage(data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
