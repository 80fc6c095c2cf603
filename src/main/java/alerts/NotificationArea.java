/*
 * Holds the alerts of one area as an ordered list of groups, together with the area's name and
 * image. addNotification uses the exclude types given to the constructor to decide whether a
 * notification must start its own group or may join an existing one. Groups keep the order in
 * which they were created, and getItems exposes that live list.
 */
package alerts;

import com.valtevel.woworker.beans.ExcludeType;
import com.valtevel.woworker.beans.Notification;

import java.util.ArrayList;

import static strings.StringDecoder.decode;

public class NotificationArea {
    public static final String KEY = decode(-354635283845740L);
    /**
     * Groups in creation order; the list returned by getItems is this same list, so callers can
     * change it.
     */
    private final ArrayList<NotificationGroup> items= new ArrayList<>();
    private final String name;
    private final String image;
    /**
     * Stored as passed and iterated on every add, so it must be non-null.
     */
    private final ArrayList<ExcludeType> excludeTypes;

    public NotificationArea(String name, String image, ArrayList<ExcludeType> excludeTypes) {
        this.name = name;
        this.image = image;
        this.excludeTypes = excludeTypes;
    }

    /**
     * An exclude type matches when its destination id equals the notification's, its action equals
     * the notification's action converted to a string (for example, action 3 against "3"), and its
     * area id equals either a fixed constant or the notification's area id.
     */
    public void addNotification(Notification notification) {
        boolean wasAdded = false;
        boolean shouldCreateGroup = false;

        // A matching exclude type forces the notification into its own group
        for(ExcludeType type : excludeTypes) {
            if (type.getDestinationId().equals(notification.getDestinationId())
                    && type.getAction().equals(String.valueOf(notification.getAction()))) {
                if(type.getAreaId().equals(decode(-354639578813036L)) ||
                        type.getAreaId().equals(notification.getAreaId())) {
                    shouldCreateGroup = true;
                }
            }
        }
        if (!shouldCreateGroup) {
            // The search stops at the first group that accepts the notification, so earlier groups
            // take priority.
            for (int it = 0; it < items.size() && !wasAdded ; it++) {
                NotificationGroup notificationGroup = items.get(it);
                wasAdded = notificationGroup.addIfPresent(notification);
            }
        }

        // A new single-item group is created both for excluded notifications and for ones that no
        // existing group accepted.
        if (!wasAdded || shouldCreateGroup) {
            NotificationGroup group = new NotificationGroup(notification);
            items.add(group);
        }
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<NotificationGroup> getItems() {
        return items;
    }
}
