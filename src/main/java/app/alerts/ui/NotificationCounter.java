/*
 * Counts new notifications by subtracting a saved count from the current list size. The result is
 * kept in a field that getCount reads.
 */
package app.alerts.ui;

import android.text.TextUtils;

import com.valtevel.woworker.beans.Notification;

import app.model.UserData;
import strings.StringDecoder;

import java.util.ArrayList;

/**
 * Helper class to calculate unread notifications
 */
public class NotificationCounter {
    /**
     * Holds the last computed difference, which can be negative. It is left unchanged when the
     * list is null.
     */
    private int count = 0;

    public boolean hasUnread(UserData userData, String savedNotificationsNumber) {
        if (userData != null) {
            return hasUnreadItems(userData.getNotifications(), savedNotificationsNumber);
        }
        return false;
    }

    public boolean hasUnreadItems(ArrayList<Notification> notifications, String savedNotificationsNumber) {
        if (TextUtils.isEmpty(savedNotificationsNumber)) {
            // A null or empty saved number is replaced with a decoded default before parsing.
            savedNotificationsNumber = StringDecoder.decode(-355953838805612L);
        }

        if (notifications != null) {
            count = notifications.size();

            if (!TextUtils.isEmpty(savedNotificationsNumber)) {
                // Example: 5 notifications with saved "3" give count 2 and true, while saved "7"
                // gives -2 and false. A non-numeric saved value makes parseInt throw.
                count = count - Integer.parseInt(savedNotificationsNumber);
            }

            return count > 0;
        } else {
            return false;
        }
    }

    public int getCount() {
        // Clamps to zero, so a count of -2 reads as 0.
        return count < 0 ? 0 : count;
    }
}
