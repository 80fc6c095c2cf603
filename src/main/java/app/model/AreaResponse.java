package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.ApiResponse;

/**
 * The user's company areas, with every category of them by id.
 */
public class AreaResponse extends ApiResponse {

    @SerializedName("areas")
    private ArrayList<CompanyArea> areas = new ArrayList<>();

    public ArrayList<CompanyArea> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<CompanyArea> areas) {
        // A null list is replaced by an empty one, so addArea never meets null after this call.
        this.areas = areas != null ? areas : new ArrayList<>();
    }

    public void addArea(CompanyArea area) {
        areas.add(area);
    }

    /**
     * Replaces the area with the same id; an area not in the list is left out.
     */
    public void updateArea(CompanyArea area) {
        for (int i = 0; i < areas.size(); i++) {
            // Areas without an id never match, and an incoming area with a null id changes
            // nothing.
            if (areas.get(i).getId() != null && areas.get(i).getId().equals(area.getId())) {
                areas.set(i, area);
                return;
            }
        }
    }

    /**
     * Every category of every area (and of their sub-areas), by category id.
     */
    public HashMap<String, Category> getCategories() {
        HashMap<String, Category> map = new HashMap<>();
        addCategories(areas, map);
        return map;
    }

    /**
     * Same content as getCategories, built again on every call.
     */
    public HashMap<String, Category> getCategoryMap() {
        return getCategories();
    }

    private static void addCategories(ArrayList<CompanyArea> list, HashMap<String, Category> map) {
        // A list can be null when the reply sends null for it.
        if (list == null) {
            return;
        }
        for (CompanyArea area : list) {
            if (area.getCategories() != null) {
                for (Category category : area.getCategories()) {
                    // An id found in several areas keeps the last category reached, in depth-first
                    // order.
                    map.put(category.getId(), category);
                }
            }
            addCategories(area.getAreas(), map);
        }
    }
}
