/*
 * Schedules, cancels and checks local notifications through AlarmManager. scheduleNotification
 * builds the notification, wraps it in a broadcast Intent for LocalNotificationPublisher and sets
 * an alarm that fires that broadcast after a delay. cancelNotification and isNotScheduled rebuild
 * the same broadcast Intent to find that alarm again. Android matches a PendingIntent by request
 * code and Intent target but ignores extras such as id, so the request code is what tells
 * schedules apart.
 */
package app.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.fcm.local.LocalNotificationPublisher;
import com.valtevel.woworker.ui.splash.SplashActivity;

import app.model.UserSession;
import strings.StringDecoder;

public class NotificationScheduler {
    private Context context;

    public NotificationScheduler(Context context) {
        this.context = context;
    }

    /**
     * A new PendingIntent with the same request code and target matches the scheduled one, so
     * AlarmManager.cancel removes that alarm; cancelling the PendingIntent then drops it as well.
     */
    public void cancelNotification(int id, int request) {
        Intent notificationIntent = new Intent(context, LocalNotificationPublisher.class);
        notificationIntent.putExtra(StringDecoder.decode(-549734173266540L), id);
        PendingIntent pending = PendingIntent.getBroadcast(context, request, notificationIntent, pendingFlags());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(-549665453789804L));
        alarmManager.cancel(pending);
        pending.cancel();
    }

    /**
     * Returns true when no PendingIntent exists for this request code and target; the id extra
     * does not affect the lookup.
     */
    public boolean isNotScheduled(int id, int request) {
        Intent notificationIntent = new Intent(context, LocalNotificationPublisher.class);
        notificationIntent.putExtra(StringDecoder.decode(-549674043724396L), id);
        PendingIntent pending = PendingIntent.getBroadcast(context, request, notificationIntent, noCreateFlags());

        return pending == null;
    }

    /**
     * delayMillis is an int, so the longest delay is 2,147,483,647 ms, about 24.8 days. When a
     * session exists, data gains the company id, which changes the caller's Bundle, and both the
     * tap Intent and the broadcast carry those extras.
     */
    public void scheduleNotification(String title, String subtitle, int delayMillis, Bundle data, int id, int request) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(-548965374120556L));
        builder.setContentTitle(title);
        builder.setContentText(subtitle);
        builder.setSmallIcon(R.drawable.icon_noti);
        builder.setAutoCancel(true);
        builder.setCategory(StringDecoder.decode(-548931014382188L));
        Intent openAppIntent = new Intent(context, SplashActivity.class);
        UserSession userData = getUserSession();
        if (userData != null) {
            data.putString(StringDecoder.decode(-548836525101676L), userData.getCompany().getId());
        }
        openAppIntent.putExtras(data);
        // Tapping the notification opens SplashActivity with the extras from data.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, openAppIntent, pendingFlags());
        builder.setContentIntent(openApp);
        Notification notification = builder.build();

        Intent notificationIntent = new Intent(context, LocalNotificationPublisher.class);
        notificationIntent.putExtra(StringDecoder.decode(-548827935167084L), id);
        notificationIntent.putExtra(StringDecoder.decode(-548759215690348L), notification);
        notificationIntent.putExtras(data);
        PendingIntent pending = PendingIntent.getBroadcast(context, request, notificationIntent, pendingFlags());
        // The alarm uses the elapsed-time clock, so wall-clock changes do not shift it, and it
        // wakes the device. For example, a delay of 60000 fires one minute after this call,
        // counting time the device spent asleep.
        long futureInMillis = SystemClock.elapsedRealtime() + delayMillis;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(-548660431442540L));
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pending);
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any matching PendingIntent so the new extras take effect;
     * FLAG_IMMUTABLE is added only from API 23, the first level that has it.
     */
    private int pendingFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
    }

    // Only looks up an existing PendingIntent, never creates one
    private int noCreateFlags() {
        // With FLAG_NO_CREATE, getBroadcast returns null when nothing matches, and isNotScheduled
        // turns that null into true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_NO_CREATE;
    }

    private UserSession getUserSession() {
        return UserSession.getInstance(context);
    }
}
