// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (its client library does not link in
// this build). Push is a service that is not rebuilt here, so asking for the device's push token
// fails, and the callers take their own failed-token path.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("Push service not available"));
    }
}
