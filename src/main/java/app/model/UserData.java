package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ExcludeType;
import com.valtevel.woworker.beans.Notification;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.ApiResponse;

/**
 * The user's notifications and unread count, the kinds of notification left out, and the areas
 * they come from.
 */
public class UserData extends ApiResponse {

    @SerializedName("notifications")
    private ArrayList<Notification> notifications = new ArrayList<>();

    @SerializedName("count")
    private int count = 0;

    @SerializedName("exclude_types")
    private ArrayList<ExcludeType> excludeTypes = new ArrayList<>();

    @SerializedName("areas")
    private ArrayList<CompanyArea> areas = new ArrayList<>();

    /**
     * Transient, so Gson neither fills nor writes it. It stays empty until loadAreaCategories runs
     * after parsing.
     */
    private transient HashMap<String, Category> areaCategories = new HashMap<>();

    public ArrayList<Notification> getNotifications() {
        // A null in the reply replaces the default list. The getter puts back an empty one so
        // callers never get null.
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        return notifications;
    }

    /**
     * The kinds of notification the user chose not to see.
     */
    public ArrayList<ExcludeType> getExcludeTypes() {
        if (excludeTypes == null) {
            excludeTypes = new ArrayList<>();
        }
        return excludeTypes;
    }

    public int getCount() {
        return count;
    }

    /**
     * Indexes the categories of the areas by id; called once the data is parsed.
     */
    public void loadAreaCategories() {
        // Rebuilt from scratch on each call, so nothing from an earlier parse lingers.
        areaCategories = new HashMap<>();
        // Null areas and null category lists are skipped, which leaves an empty index.
        if (areas != null) {
            for (CompanyArea area : areas) {
                if (area.getCategories() != null) {
                    for (Category category : area.getCategories()) {
                        // When two areas share a category id, the later area's category wins.
                        areaCategories.put(category.getId(), category);
                    }
                }
            }
        }
    }
}
