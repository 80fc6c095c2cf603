/*
 * Splits notifications into NotificationArea buckets keyed by area id, doing all the work in the
 * constructor. When tab 1 is selected, each non-empty area id gets its own area, and notifications
 * without a usable id share a default area. Every area receives the same exclude types, and
 * getGroups returns the areas as a fresh list.
 */
package alerts;

import android.text.TextUtils;

import com.valtevel.woworker.beans.ExcludeType;
import com.valtevel.woworker.beans.Notification;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.LanguageManager;

import static strings.StringDecoder.decode;

public class NotificationGrouper {

    private static final String KEY = decode(-366266055283308L);

    /**
     * A HashMap, so the order of the areas returned by getGroups is not defined.
     */
    HashMap<String, NotificationArea> groups = new HashMap<>();

    public NotificationGrouper(ArrayList<Notification> notifications, ArrayList<ExcludeType> excludeTypes, int selectedTab) {
        // With a selected tab other than 1, every notification goes into the single default area
        // and area ids are ignored.
        if (selectedTab == 1) {
            for (Notification notification : notifications) {
                // An empty area id, or one equal to a fixed constant, sends the notification to
                // the default area.
                if (!TextUtils.isEmpty(notification.getAreaId()) && !notification.getAreaId().equals(decode(-366463623778924L))) {
                    if (groups.containsKey(notification.getAreaId())) {
                        addToGroup(notification, notification.getAreaId());
                    }
                    else {
                        // The first notification of an area supplies the area's name and image;
                        // those of later notifications in the same area are not used.
                        NotificationArea notificationArea = new NotificationArea(notification.getAreaName(), notification.getAreaImage(), excludeTypes);
                        notificationArea.addNotification(notification);
                        groups.put(notification.getAreaId(), notificationArea);
                    }
                }
                else {
                    if (groups.containsKey(decode(-366455033844332L))) {
                        addToGroup(notification, decode(-366429264040556L));
                    }
                    else {
                        // The default area gets a localized name, and the same fixed key is used
                        // for both lookup and insertion.
                        NotificationArea defaultArea = new NotificationArea(LanguageManager.getString(decode(-366437853975148L)), decode(-366399199269484L), excludeTypes);
                        defaultArea.addNotification(notification);
                        groups.put(decode(-366403494236780L), defaultArea);
                    }
                }
            }
        } else {
            for (Notification notification : notifications) {
                if (groups.containsKey(decode(-366377724433004L))) {
                    addToGroup(notification, decode(-366317594890860L));
                } else {
                    NotificationArea defaultArea = new NotificationArea(LanguageManager.getString(decode(-366291825087084L)), decode(-366253170381420L), excludeTypes);
                    defaultArea.addNotification(notification);
                    groups.put(decode(-366257465348716L), defaultArea);
                }
            }
        }
    }

    /**
     * Does nothing when the key has no area, although callers only call it after containsKey
     * succeeds.
     */
    private void addToGroup(Notification notification, String key) {
        NotificationArea area = groups.get(key);
        if (area != null) {
            area.addNotification(notification);
        }
    }

    public ArrayList<NotificationArea> getGroups() {
        // Copies the map's values into a new list; the NotificationArea objects themselves are
        // shared, not copied.
        return new ArrayList<>(groups.values());
    }



}
