/*
 * Gson-mapped company with its areas, languages and external contents, plus lookups that walk the
 * areas and their categories in list order. Each lookup tolerates null lists and null keys,
 * returning false, null or an empty collection. The category maps are rebuilt on every call rather
 * than cached, so they always reflect the current areas. Integer flags read as true only when
 * exactly 1.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Company (workspace) of the logged user: its look, languages, areas with their categories and
 * external contents.
 */
public class Company implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("color")
    private String color;
    @SerializedName("second_color")
    private String secondColor;
    @SerializedName("third_color")
    private String thirdColor;
    @SerializedName("logo")
    private String logo;
    @SerializedName("logo_bn")
    private String logoBn;
    @SerializedName("home_icon")
    private String homeIcon;
    @SerializedName("header_home")
    private String headerHome;
    @SerializedName("header_groups")
    private String headerGroups;
    @SerializedName("default_language")
    private String defaultLanguage;
    @SerializedName("expiration_date")
    private String expirationDate;
    /**
     * Only 1 enables chat; 0 and any other value read as false. createEvents below works the same
     * way.
     */
    @SerializedName("chat")
    private int chat = 0;
    @SerializedName("create_events")
    private int createEvents = 0;
    @SerializedName("languages")
    private ArrayList<Language> languages = new ArrayList<>();
    @SerializedName("areas")
    private ArrayList<CompanyArea> areas = new ArrayList<>();
    @SerializedName("external_content")
    private ArrayList<ExternalContent> externalContent = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public String getThirdColor() {
        return thirdColor;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoBn() {
        return logoBn;
    }

    public String getHomeIcon() {
        return homeIcon;
    }

    public String getHeaderHome() {
        return headerHome;
    }

    public String getHeaderGroups() {
        return headerGroups;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public boolean hasChat() {
        return chat == 1;
    }

    public boolean hasCreateEvents() {
        return createEvents == 1;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public ArrayList<CompanyArea> getAreas() {
        return areas;
    }

    public ArrayList<ExternalContent> getExternalContent() {
        return externalContent;
    }

    /**
     * True when the company offers the language with this key.
     */
    public boolean existInLanguages(String key) {
        // key.equals is called on the key, so a language with a null key never matches. A null key
        // returns false.
        if (languages != null && key != null) {
            for (Language language : languages) {
                if (key.equals(language.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first area whose id equals areaId, or null; sub-areas are not searched.
     */
    public CompanyArea getAreaById(String areaId) {
        if (areas != null && areaId != null) {
            for (CompanyArea area : areas) {
                if (areaId.equals(area.getId())) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * Areas holding at least one category of the given type.
     */
    public ArrayList<CompanyArea> getAreasWithPublications(int categoryType) {
        // A new list is built on each call, so changing it does not touch the company's areas. It
        // is empty when no area matches.
        ArrayList<CompanyArea> result = new ArrayList<>();
        if (areas != null) {
            for (CompanyArea area : areas) {
                if (findByType(area, categoryType) != null) {
                    result.add(area);
                }
            }
        }
        return result;
    }

    /**
     * The first area holding a category of the given type, or null.
     */
    public CompanyArea getGroupByCategoryType(int categoryType) {
        // Areas are scanned in list order, so when several hold the type the earliest wins.
        if (areas != null) {
            for (CompanyArea area : areas) {
                if (findByType(area, categoryType) != null) {
                    return area;
                }
            }
        }
        return null;
    }

    public Category getCategoryByType(int categoryType) {
        // Takes the first area holding the type, then the first category of that type inside it.
        CompanyArea area = getGroupByCategoryType(categoryType);
        return area != null ? findByType(area, categoryType) : null;
    }

    public Category getCategoryById(String categoryId) {
        // Builds the whole id map on every call, walking all categories of all areas. It returns
        // null for an unknown or null id.
        return getMapCategories().get(categoryId);
    }

    /**
     * Categories of every area by id.
     */
    public HashMap<String, Category> getMapCategories() {
        HashMap<String, Category> map = new HashMap<>();
        if (areas != null) {
            for (CompanyArea area : areas) {
                if (area.getCategories() != null) {
                    for (Category category : area.getCategories()) {
                        // put overwrites, so when two areas hold a category with the same id, the
                        // later area's one is kept.
                        map.put(category.getId(), category);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Categories of every area by type; the first category of each type is kept.
     */
    public HashMap<Integer, Category> getMapCategoriesTypes() {
        HashMap<Integer, Category> map = new HashMap<>();
        if (areas != null) {
            for (CompanyArea area : areas) {
                if (area.getCategories() != null) {
                    for (Category category : area.getCategories()) {
                        // The first category of each type wins. With type-5 categories in area A
                        // and then area B, A's category is kept.
                        if (!map.containsKey(category.getType())) {
                            map.put(category.getType(), category);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns the first category of the type in one area's own list, or null; sub-areas are not
     * searched.
     */
    private static Category findByType(CompanyArea area, int categoryType) {
        if (area.getCategories() != null) {
            for (Category category : area.getCategories()) {
                if (category.getType() == categoryType) {
                    return category;
                }
            }
        }
        return null;
    }
}
