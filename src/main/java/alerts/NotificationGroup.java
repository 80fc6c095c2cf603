/*
 * Keeps one group of notifications in insertion order, exposing their ids, the first entry and the
 * last index. A group is always created around one notification, so it is never empty.
 */
package alerts;

import com.valtevel.woworker.beans.Notification;

import java.util.ArrayList;

public class NotificationGroup {

    private final ArrayList<Notification> notifications;

    public NotificationGroup(Notification notification) {
        notifications = new ArrayList<>();
        notifications.add(notification);
    }

    /**
     * Accepts the notification only when an equal one, by equals, is already in the list; it is
     * then appended, so the list can hold several equal entries. Returns false without changes
     * otherwise.
     */
    public boolean addIfPresent(Notification notification) {
        if(notifications.contains(notification)) {
            notifications.add(notification);
            return true;
        }

        return false;
    }

    /**
     * Ids come out in insertion order, one slot per stored notification.
     */
    public String[] getIds() {
        String[] ids = new String[notifications.size()];
        for (int i = 0; i < notifications.size(); i++) {
            ids[i] = notifications.get(i).getId();
        }

        return ids;
    }

    /**
     * Returns null only for an empty list, which the constructor never produces.
     */
    public Notification getFirst() {
        if (notifications.size() > 0) {
            return notifications.get(0);
        }

        return null;
    }

    /**
     * For example, three notifications give 2.
     */
    public int getLastIndex() {
        return notifications.size() - 1;
    }

}
