package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.NotificationSetting;
import java.util.ArrayList;

/**
 * Notification settings with the response status.
 */
public class NotificationSettingsResponse extends ApiResponse {
    private ArrayList<NotificationSetting> settings = new ArrayList<>();

    public ArrayList<NotificationSetting> getSettings() {
        return settings;
    }

    public void setSettings(ArrayList<NotificationSetting> settings) {
        this.settings = settings;
    }

    /**
     * The setting of the given area, or null when none has that area id.
     */
    public NotificationSetting getSetting(String areaId) {
        // The list must not be null here. The first setting with that area id wins.
        for (NotificationSetting setting : settings) {
            // A null areaId never matches, not even a setting whose area id is null.
            if (areaId != null && areaId.equals(setting.getAreaId())) {
                return setting;
            }
        }
        return null;
    }
}
