/*
 * Gson-mapped area of a company, with lookups over its categories and the integer flags the server
 * sends. Most flags read as true only when exactly 1; interactiveEnabled counts any nonzero value.
 * isDistinct compares only the fields the area lists show. Its category check is order-sensitive,
 * so a reordered category list counts as changed. Setters patch the last message, counters,
 * availability and interaction flags in place, and those edits change what later isDistinct calls
 * return.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * An area of the company (a group, a chat, the wall...): its categories, sub-areas and meeting
 * rooms, and the server settings of what users may do in it.
 */
public class CompanyArea implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("icon")
    private String icon;

    @SerializedName("type")
    private String type;

    @SerializedName("header_url")
    private String headerUrl;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("priority")
    private int priority = 0;

    /**
     * Order matters: getCategoryPosition uses the index, and categoriesDiffer compares the lists
     * index by index.
     */
    @SerializedName("categories")
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Sub-areas are neither searched by the lookups here nor compared by isDistinct.
     */
    @SerializedName("areas")
    private ArrayList<CompanyArea> areas = new ArrayList<>();

    @SerializedName("meeting_rooms")
    private ArrayList<MeetingRoom> meetingRoomList = new ArrayList<>();

    /**
     * This field and the three after it hold the last message shown for the area. The setters
     * below let it be updated without reparsing.
     */
    @SerializedName("last_message")
    private String lastMessage;

    @SerializedName("user_id_last_message")
    private String userIdLastMessage;

    @SerializedName("user_name_last_message")
    private String userNameLastMessage;

    @SerializedName("datetime_utc")
    private String datetimeUtc;

    @SerializedName("num_comments")
    private int numComments = 0;

    @SerializedName("number_publications")
    private int numberPublications = 0;

    @SerializedName("user_availability")
    private int userAvailability = 0;

    /**
     * Only 1 counts as true for this flag and the ones down to wall; 0 or any other value reads
     * false.
     */
    @SerializedName("admin")
    private int admin = 0;

    @SerializedName("individual")
    private int individual = 0;

    @SerializedName("corporative_chat")
    private int corporativeChat = 0;

    @SerializedName("include_all")
    private int includeAll = 0;

    @SerializedName("personal")
    private int personal = 0;

    @SerializedName("private")
    private int isPrivate = 0;

    @SerializedName("recommended_group")
    private int recommendedGroup = 0;

    @SerializedName("meeting_room")
    private int meetingRoom = 0;

    @SerializedName("chat")
    private int chat = 0;

    @SerializedName("wall")
    private int wall = 0;

    /**
     * 0 disables interaction in the area; any other value enables it.
     */
    @SerializedName("interactive_enabled")
    private int interactiveEnabled = 0;

    /**
     * Unlike interactiveEnabled, only exactly 1 counts here and in interactiveReaction. A value of
     * 2 enables interaction in the area but not comments.
     */
    @SerializedName("interactive_comment")
    private int interactiveComment = 0;

    @SerializedName("interactive_reaction")
    private int interactiveReaction = 0;

    /**
     * True when the two areas differ in a field the area lists show, or when either is null.
     */
    public static boolean isDistinct(CompanyArea area, CompanyArea other) {
        // Returns true even when both areas are null.
        if (area == null || other == null) {
            return true;
        }
        // Sub-areas, meeting rooms, last message, counters, priority and flags such as chat, wall
        // or individual are not compared. A change only in those gives false.
        return !Objects.equals(area.id, other.id)
                || !Objects.equals(area.name, other.name)
                || !Objects.equals(area.description, other.description)
                || !Objects.equals(area.icon, other.icon)
                || !Objects.equals(area.type, other.type)
                || !Objects.equals(area.headerUrl, other.headerUrl)
                || area.interactiveEnabled != other.interactiveEnabled
                || area.interactiveComment != other.interactiveComment
                || area.interactiveReaction != other.interactiveReaction
                || area.admin != other.admin
                || area.isPrivate != other.isPrivate
                || categoriesDiffer(area.categories, other.categories);
    }

    private static boolean categoriesDiffer(ArrayList<Category> list, ArrayList<Category> other) {
        // Both null gives false; only one null gives true.
        if (list == null || other == null) {
            return list != other;
        }
        if (list.size() != other.size()) {
            return true;
        }
        // Categories are compared pairwise at the same index with Category.isDistinct. [A, B]
        // against [B, A] is therefore distinct.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isDistinct(other.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first category with this id, or null; a null id returns null.
     */
    public Category findCategoryById(String categoryId) {
        if (categories != null && categoryId != null) {
            for (Category category : categories) {
                if (categoryId.equals(category.getId())) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * The first category of the given type, or null.
     */
    public Category findCategoryByType(int categoryType) {
        if (categories != null) {
            for (Category category : categories) {
                if (category.getType() == categoryType) {
                    return category;
                }
            }
        }
        return null;
    }

    public ArrayList<Category> getCategoriesByTypeAndParent(int categoryType, String parentId) {
        ArrayList<Category> result = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                // Objects.equals lets a null parentId select the categories whose own parent id is
                // null.
                if (category.getType() == categoryType && Objects.equals(parentId, category.getParentId())) {
                    result.add(category);
                }
            }
        }
        return result;
    }

    /**
     * The categories of the given type; with onlyCreate, only those where users may create
     * content.
     */
    public ArrayList<Category> getCreateCategoriesByType(int categoryType, boolean onlyCreate) {
        ArrayList<Category> result = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                // With onlyCreate false, every category of the type is returned.
                if (category.getType() == categoryType && (!onlyCreate || category.isCreateEnabled())) {
                    result.add(category);
                }
            }
        }
        return result;
    }

    /**
     * The wall's categories (type 5).
     */
    public ArrayList<Category> getCategoriesWall() {
        return getCreateCategoriesByType(5, false);
    }

    /**
     * True when users may write in at least one of the area's categories.
     */
    public boolean containsCategoryWrite() {
        if (categories != null) {
            for (Category category : categories) {
                // A category counts only when both interaction and creation are enabled in it.
                if (category.isInteractiveEnabled() && category.isCreateEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The page of the first category of the given type among the area's pages; with
     * withInfoPage the area's information page comes first. -1 when there is no such category.
     */
    public int getCategoryPosition(int categoryType, boolean withInfoPage) {
        // With category types [3, 5, 8], asking for type 5 gives 1, or 2 with withInfoPage. A
        // missing type gives -1 either way.
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getType() == categoryType) {
                    return withInfoPage ? i + 1 : i;
                }
            }
        }
        return -1;
    }

    public boolean hasChat() {
        // True when the chat flag is 1, or when any category has type 8.
        return chat == 1 || findCategoryByType(8) != null;
    }

    public boolean hasWall() {
        // True when the wall flag is 1, or when any category has type 5.
        return wall == 1 || findCategoryByType(5) != null;
    }

    public boolean isInteractiveEnabled() {
        // Any nonzero value enables interaction, not only 1.
        return interactiveEnabled != 0;
    }

    public boolean isInteractiveComment() {
        return interactiveComment == 1;
    }

    public boolean isInteractiveReaction() {
        return interactiveReaction == 1;
    }

    public boolean isAdmin() {
        return admin == 1;
    }

    public boolean isIndividual() {
        return individual == 1;
    }

    public boolean isCorporativeChat() {
        return corporativeChat == 1;
    }

    public boolean isIncludeAll() {
        return includeAll == 1;
    }

    public boolean isPersonal() {
        return personal == 1;
    }

    public boolean isPrivate() {
        return isPrivate == 1;
    }

    public boolean isRecommendedGroup() {
        return recommendedGroup == 1;
    }

    public boolean isMeetingRoom() {
        return meetingRoom == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getUserId() {
        return userId;
    }

    public int getPriority() {
        return priority;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        // Replaces the list reference; a null list is accepted, since every lookup here checks for
        // null.
        this.categories = categories;
    }

    public ArrayList<CompanyArea> getAreas() {
        return areas;
    }

    public ArrayList<MeetingRoom> getMeetingRoomList() {
        return meetingRoomList;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getUserIdLastMessage() {
        return userIdLastMessage;
    }

    public String getUserNameLastMessage() {
        return userNameLastMessage;
    }

    public String getDatetimeUtc() {
        return datetimeUtc;
    }

    public void setDatetimeUtc(String datetimeUtc) {
        this.datetimeUtc = datetimeUtc;
    }

    public int getNumComments() {
        return numComments;
    }

    public void setNumComments(int numComments) {
        this.numComments = numComments;
    }

    public int getNumberPublications() {
        return numberPublications;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public void setUserAvailability(int userAvailability) {
        this.userAvailability = userAvailability;
    }

    public void setInteractiveEnabled(int interactiveEnabled) {
        this.interactiveEnabled = interactiveEnabled;
    }

    public void setInteractiveComment(int interactiveComment) {
        this.interactiveComment = interactiveComment;
    }

    public void setInteractiveReaction(int interactiveReaction) {
        this.interactiveReaction = interactiveReaction;
    }
}
