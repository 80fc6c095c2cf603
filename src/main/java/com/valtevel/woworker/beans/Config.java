/*
 * Holds the app-wide settings that Gson reads from JSON, mostly int flags that the is… getters
 * pass to AppUtils.isFirstType. Tab checks scan the list returned by getListTabs, which replaces a
 * null list. isAlertsEnabled and isProfileActiveTabInMenu each combine a flag with the menu check
 * for one tab type (3 and 2). The two create-group flags use -1 to mean unset and fall back to
 * other flags. changesDecoration reports whether a new Decoration differs from the stored one.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Config implements Serializable {
    /**
     * Named values for the mode field; the default mode of 0 matches neither, and no method in
     * this class reads these constants.
     */
    public static final int MODE_READ = 1;
    public static final int MODE_MAINTENANCE = 2;

    @SerializedName("decoration")
    private Decoration decoration;

    @SerializedName("menu_type")
    private int menuType = 0;

    @SerializedName("alerts_enabled")
    private int alertsEnabled = 0;

    @SerializedName("profile_enabled")
    private int profileEnabled = 0;

    @SerializedName("interactive_enabled")
    private int interactiveEnabled = 0;

    @SerializedName("skills_enabled")
    private int skillsEnabled = 0;

    @SerializedName("chat_enabled")
    private int chatEnabled = 0;

    @SerializedName("assign_skills_enabled")
    private int assignSkillsEnabled = 0;

    @SerializedName("personal_group_enabled")
    private int personalGroupEnabled = 0;

    @SerializedName("personal_wall_enabled")
    private int personalWallEnabled = 0;

    /**
     * -1 means the JSON did not send this key, and isCreatePersonalGroupEnabled then falls back to
     * personalGroupEnabled; any value the JSON sends, 0 included, replaces that fallback.
     */
    @SerializedName("create_personal_group_enabled")
    private int createPersonalGroupEnabled = -1;

    /**
     * -1 again means not sent; isCreatePrivatePersonalGroupEnabled then copies the raw
     * createPersonalGroupEnabled value into this field.
     */
    @SerializedName("create_private_personal_group_enabled")
    private int createPrivatePersonalGroupEnabled = -1;

    @SerializedName("working_hours_enabled")
    private int workingHoursEnabled = 0;

    @SerializedName("convertibles_enabled")
    private int convertiblesEnabled = 0;

    @SerializedName("mode")
    private int mode = 0;

    /**
     * Default text comes from StringDecoder at construction and is kept when the JSON omits
     * mode_msg; quarantineMsg below follows the same rule.
     */
    @SerializedName("mode_msg")
    private String modeMsg = StringDecoder.decode(-173009706832492L);

    @SerializedName("quarantined")
    private int quarantined = 0;

    @SerializedName("quarantine_msg")
    private String quarantineMsg = StringDecoder.decode(-173031181668972L);

    @SerializedName("password_level")
    private int passwordLevel = 0;

    /**
     * Gson can write null here when the JSON has an explicit null, so the methods below read the
     * list through getListTabs rather than this field.
     */
    @SerializedName("tabs")
    private ArrayList<TabMain> listTabs = new ArrayList<>();

    /**
     * With nothing stored, only a non-null argument counts as a change. With a decoration stored,
     * a null argument also counts, because isDistinct returns true for null.
     */
    public boolean changesDecoration(Decoration decoration) {
        if(this.decoration != null) {
            return this.decoration.isDistinct(decoration);
        }else {
            return decoration != null;
        }
    }

    /**
     * Replaces a null list with a new empty one and keeps it, so later calls and the tab loops
     * below get the same non-null list.
     */
    public ArrayList<TabMain> getListTabs() {
        if(listTabs == null) {
            listTabs = new ArrayList<>();
        }

        return listTabs;
    }


    /**
     * True when at least one tab has the given type. The loop visits every tab without stopping
     * early; this affects only speed, not the result.
     */
    public boolean isActiveTab(int type) {
        boolean isActive = false;

        for(TabMain tab : getListTabs()) {
            if(tab.getType() == type) {
                isActive = true;
            }
        }

        return isActive;
    }

    /**
     * Starts from true, so a type absent from the tabs list counts as visible; it turns false when
     * any tab of that type has hasMenuVisibility false. Example: tabs of types 2 and 3, with the
     * type-3 tab hidden, give true for 2, false for 3 and true for 5.
     */
    public boolean isActiveTabInMenu(int type) {
        boolean isActive = true;

        for(TabMain tab : getListTabs()) {
            if (tab.getType() == type) {
               if(!tab.hasMenuVisibility()) {
                   isActive = false;
               }
            }
        }

        return isActive;
    }


    /**
     * Both the alerts flag and the menu check on tab type 3 must pass. An empty tab list leaves
     * the menu check true, so the flag alone decides.
     */
    public boolean isAlertsEnabled() {
        // Tab type 3: alerts
        boolean isActiveInMenu = isActiveTabInMenu(3);
        return AppUtils.isFirstType(alertsEnabled) && isActiveInMenu;
    }

    /**
     * Example: with create_personal_group_enabled absent (-1), the result follows
     * personalGroupEnabled; with create_personal_group_enabled present, that value alone decides.
     */
    public boolean isCreatePersonalGroupEnabled() {
        if(createPersonalGroupEnabled == -1) {
            return AppUtils.isFirstType(personalGroupEnabled);
        }else {
            return AppUtils.isFirstType(createPersonalGroupEnabled);
        }
    }

    /**
     * Writes the fallback into the field on the first call, so later calls skip the branch. The
     * copied value is the raw createPersonalGroupEnabled, which may itself still be -1; it does
     * not go through the personalGroupEnabled fallback that isCreatePersonalGroupEnabled uses.
     */
    public boolean isCreatePrivatePersonalGroupEnabled() {
        if(createPrivatePersonalGroupEnabled == -1) {
            createPrivatePersonalGroupEnabled = createPersonalGroupEnabled;
        }
        return AppUtils.isFirstType(createPrivatePersonalGroupEnabled);
    }


    /**
     * Same pattern as isAlertsEnabled, with the profile flag and tab type 2; isProfileEnabled
     * checks the flag alone.
     */
    public boolean isProfileActiveTabInMenu() {
        // Tab type 2: profile
        boolean isActiveInMenu = isActiveTabInMenu(2);
        return AppUtils.isFirstType(profileEnabled) && isActiveInMenu;
    }

    public Decoration getDecoration() {
        return decoration;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getMode() {
        return mode;
    }

    public String getModeMsg() {
        return modeMsg;
    }

    public int getPasswordLevel() {
        return passwordLevel;
    }

    public String getQuarantineMsg() {
        return quarantineMsg;
    }

    public int getQuarantined() {
        return quarantined;
    }

    /**
     * This getter and the ones after it pass their int flag to AppUtils.isFirstType and return its
     * answer unchanged, with no tab or menu check.
     */
    public boolean isAssignSkillsEnabled() {
        return AppUtils.isFirstType(assignSkillsEnabled);
    }

    public boolean isChatEnabled() {
        return AppUtils.isFirstType(chatEnabled);
    }

    public boolean isConvertiblesEnabled() {
        return AppUtils.isFirstType(convertiblesEnabled);
    }

    public boolean isInteractiveEnabled() {
        return AppUtils.isFirstType(interactiveEnabled);
    }

    public boolean isPersonalGroupEnabled() {
        return AppUtils.isFirstType(personalGroupEnabled);
    }

    public boolean isPersonalWallEnabled() {
        return AppUtils.isFirstType(personalWallEnabled);
    }

    public boolean isProfileEnabled() {
        return AppUtils.isFirstType(profileEnabled);
    }

    public boolean isSkillsEnabled() {
        return AppUtils.isFirstType(skillsEnabled);
    }

    public boolean isWorkingHoursEnabled() {
        return AppUtils.isFirstType(workingHoursEnabled);
    }

    /**
     * Stores the raw int. isAlertsEnabled interprets it later and also requires the tab-3 menu
     * check.
     */
    public void setAlertsEnabled(int alertsEnabled) {
        this.alertsEnabled = alertsEnabled;
    }

    public void setAssignSkillsEnabled(int assignSkillsEnabled) {
        this.assignSkillsEnabled = assignSkillsEnabled;
    }

    public void setChatEnabled(int chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setConvertiblesEnabled(int convertiblesEnabled) {
        this.convertiblesEnabled = convertiblesEnabled;
    }

    public void setInteractiveEnabled(int interactiveEnabled) {
        this.interactiveEnabled = interactiveEnabled;
    }

    /**
     * Any int is kept; nothing checks it against MODE_READ or MODE_MAINTENANCE.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPersonalGroupEnabled(int personalGroupEnabled) {
        this.personalGroupEnabled = personalGroupEnabled;
    }

    public void setPersonalWallEnabled(int personalWallEnabled) {
        this.personalWallEnabled = personalWallEnabled;
    }

    public void setProfileEnabled(int profileEnabled) {
        this.profileEnabled = profileEnabled;
    }

    public void setSkillsEnabled(int skillsEnabled) {
        this.skillsEnabled = skillsEnabled;
    }

    public void setWorkingHoursEnabled(int workingHoursEnabled) {
        this.workingHoursEnabled = workingHoursEnabled;
    }
}
