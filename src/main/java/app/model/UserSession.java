/*
 * Holds the signed-in user's session, company and configuration, kept as one static instance
 * shared across the app. getInstance loads it lazily from AppDatabase for the selected user id,
 * init installs a caller-supplied instance, and reload and clearInstance drop it so the next read
 * loads again. After each load, applyDefaults checks the selected id against a decoded value; on a
 * match it puts the session into state 1 and turns most features off. The can... and is... checks
 * combine config flags, guest status and sessionState, and hasChangesIn compares two sessions.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Company;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Config;
import com.valtevel.woworker.beans.TabMain;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.data.ApiResponse;
import app.item.registry.ItemBuilderRegistry;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class UserSession
  extends ApiResponse
{
  /**
   * Null until getInstance or init sets it, and again after clearInstance.
   */
  private static UserSession instance;
  @SerializedName("id")
  private String userId = StringDecoder.decode(-557134401917548L);
  @SerializedName("external_id")
  private String externalId = StringDecoder.decode(-557087157277292L);
  @SerializedName("guest")
  private int guest = 0;
  @SerializedName("session_id")
  private String sessionId = StringDecoder.decode(-557091452244588L);
  @SerializedName("name")
  private String name = StringDecoder.decode(-557078567342700L);
  @SerializedName("lastname")
  private String lastName = StringDecoder.decode(-557082862309996L);
  @SerializedName("image")
  private String avatar = StringDecoder.decode(-557104337146476L);
  @SerializedName("header")
  private String coverImage = StringDecoder.decode(-557108632113772L);
  @SerializedName("password_expiration")
  private String passwordExpiration = StringDecoder.decode(-557095747211884L);
  @SerializedName("company")
  private Company company = new Company();
  @SerializedName("config")
  private Config config = new Config();
  /**
   * Not read from JSON. 0 is the normal state; applyDefaults and resetDefaults set 1, which makes
   * canUseChat, canUseGroups and canUseProfile return false.
   */
  private int sessionState = 0;
  
  private void applyAreaCategories(ArrayList<CompanyArea> areas)
  {
    // Walks the area tree recursively, replacing each area's categories with the filtered list at
    // every level.
    for (CompanyArea area : areas)
    {
      area.setCategories(filterCategories(area.getCategories()));
      if (area.getAreas().size() > 0) {
        applyAreaCategories(area.getAreas());
      }
    }
  }
  
  public static void applyDefaults(String sessionToken)
  {
    // Does nothing when no instance is loaded or the id fails the check. Otherwise it makes the
    // same changes as resetDefaults, leaving only the profile flag on.
    if ((instance != null) && (isSessionValid(sessionToken)))
    {
      instance.setUserId(StringDecoder.decode(-557069977408108L));
      instance.setSessionState(1);
      instance.config.setAlertsEnabled(0);
      instance.config.setProfileEnabled(1);
      instance.config.setInteractiveEnabled(0);
      instance.config.setSkillsEnabled(0);
      instance.config.setAssignSkillsEnabled(0);
      instance.config.setChatEnabled(0);
      instance.config.setPersonalGroupEnabled(0);
      instance.config.setPersonalWallEnabled(0);
    }
  }
  
  private ArrayList<Category> filterCategories(ArrayList<Category> categories)
  {
    ArrayList<Category> filtered = new ArrayList();
    // Keeps only categories whose type is in the registry type ids; a null input gives an empty list.
    ArrayList<Integer> allowed = new ItemBuilderRegistry().getTypeIds();
    if (categories != null) {
      for (Category category : categories) {
        if (allowed.contains(category.getType())) {
          filtered.add(category);
        }
      }
    }
    return filtered;
  }
  
  public static UserSession getInstance(Context context)
  {
    // Loads only on first use. Whatever getSurvey returns is stored; if that is null,
    // applyDefaults skips its changes and the next call tries the load again.
    if (instance == null)
    {
      AppDatabase db = AppDatabase.getInstance(context);
      String selectedUserId = db.getValue(TextBuilder.selectedUserIdKey());
      instance = db.getSurvey(selectedUserId);
      applyDefaults(selectedUserId);
    }
    return instance;
  }
  
  public static UserSession init(AppDatabase db, UserSession sessionData)
  {
    // The passed session replaces any current one before the defaults check, so it ends up in the
    // same restricted state as a loaded one when the selected id matches.
    instance = sessionData;
    String selectedUserId = db.getValue(TextBuilder.selectedUserIdKey());
    applyDefaults(selectedUserId);
    return instance;
  }
  
  private static boolean isSessionValid(String id)
  {
    // An empty or null id never matches; any other id must equal a decoded value exactly.
    return (!TextUtils.isEmpty(id)) && (id.equals(StringDecoder.decode(-557100042179180L)));
  }
  
  public static void clearInstance()
  {
    instance = null;
  }
  
  /**
   * Compares this session's tabs with another list pair by pair by index, stopping at the first
   * unequal pair. Only indices present in both lists are compared, so extra tabs at the end of
   * either list count as no change: [A, B] against [A, B, C] gives false. An empty list on only
   * one side is a change; two empty lists are not.
   */
  private boolean tabsChanged(ArrayList<TabMain> tabs)
  {
    int i = 0;
    boolean hasChanged = false;
    if (config.getListTabs().size() > 0)
    {
      if (tabs.size() > 0) {
        while ((i < tabs.size()) && (!hasChanged))
        {
          if (i < config.getListTabs().size()) {
            hasChanged = !config.getListTabs().get(i).equals(tabs.get(i));
          }
          i++;
        }
        return hasChanged;
      }
      return true;
    }
    if (tabs.size() > 0) {
      return true;
    }
    return hasChanged;
  }
  
  public static UserSession reload(Context context)
  {
    // Clearing first makes getInstance read the session from the database again.
    clearInstance();
    return getInstance(context);
  }
  
  public boolean canUseChat()
  {
    // Chat needs only its config flag and state 0; guests are not excluded here, unlike for groups
    // and profile.
    return (getConfig().isChatEnabled()) && (getSessionState() == 0);
  }
  
  public boolean canUseGroups()
  {
    return (getConfig().isPersonalGroupEnabled()) && (!isGuest()) && (getSessionState() == 0);
  }
  
  public boolean canUseProfile()
  {
    // The profile needs three config flags together, a non-guest user and state 0.
    return (getConfig().isProfileEnabled()) && (getConfig().isInteractiveEnabled()) && (getConfig().isPersonalWallEnabled()) && (!isGuest()) && (getSessionState() == 0);
  }
  
  public Company getCompany()
  {
    return company;
  }
  
  public String getId()
  {
    return userId;
  }
  
  public String getName()
  {
    return name;
  }
  
  public Config getConfig()
  {
    return config;
  }
  
  public String getAvatar()
  {
    return avatar;
  }
  
  public int getSessionState()
  {
    return sessionState;
  }
  
  public String getLastName()
  {
    return lastName;
  }
  
  public String getPasswordExpiration()
  {
    return passwordExpiration;
  }
  
  public String getSessionId()
  {
    return sessionId;
  }
  
  public boolean isGuest()
  {
    return AppUtils.isFirstType(guest);
  }
  
  public boolean isTypeOneTabsVisible()
  {
    // Starts true and becomes false if any type-1 tab lacks menu visibility. With no tabs, the
    // result depends on canUseChat alone.
    boolean visibilityChecker = true;
    for (TabMain tab : getConfig().getListTabs()) {
      if (tab.getType() == 1 && !tab.hasMenuVisibility()) {
        visibilityChecker = false;
      }
    }
    return canUseChat() && visibilityChecker;
  }
  
  public boolean isTypeZeroTabsVisible()
  {
    // Same rule for type-0 tabs, combined with canUseGroups instead of canUseChat.
    boolean visibilityChecker = true;
    for (TabMain tab : getConfig().getListTabs())
    {
      if ((tab.getType() == 0) && (!tab.hasMenuVisibility())) {
        visibilityChecker = false;
      }
    }
    return (canUseGroups()) && (visibilityChecker);
  }
  
  public boolean isDefaultUser()
  {
    // True when the user id passes the same check that applyDefaults applies to the selected id.
    return isSessionValid(userId);
  }
  
  public boolean hasChangesIn(UserSession otherSession, String areaId)
  {
    // Checks company colour, then the given area, then config decoration, then tabs; the first
    // difference found returns true.
    CompanyArea area = company.getAreaById(areaId);
    CompanyArea newArea = otherSession.getCompany().getAreaById(areaId);
    if ((
      !company.getColor().equals(otherSession.getCompany().getColor()))) {
      return true;
    }
    // An empty areaId is replaced by a decoded default before parsing. The areas are compared only
    // when the parsed id is not negative, and a non-numeric id throws NumberFormatException.
    if (
      (Integer.parseInt(TextUtils.isEmpty(areaId) ? StringDecoder.decode(-557009847865964L) : areaId) >= 0) && (CompanyArea.isDistinct(area, newArea))) {
      return true;
    }
    if (config.changesDecoration(otherSession.getConfig().getDecoration())) {
      return true;
    }
    return tabsChanged(otherSession.getConfig().getListTabs());
  }
  
  public boolean hasExternalContent()
  {
    return (getCompany().getExternalContent() != null) && (getCompany().getExternalContent().size() > 0);
  }
  
  public boolean hasMultipleAreas()
  {
    // True when the profile or groups are usable, or when the company has more than one area; a
    // single area alone gives false.
    return (canUseProfile()) || (canUseGroups()) || (getCompany().getAreas().size() > 1);
  }
  
  public String getFullName()
  {
    String userFullName = getName();
    if (!TextUtils.isEmpty(getLastName())) {
      // The last name is joined with a decoded separator only when present, so a missing last name
      // leaves just the first name.
      userFullName = userFullName + StringDecoder.decode(-557044207604332L) + getLastName();
    }
    return userFullName;
  }
  
  public void loadAreaCategories()
  {
    // Filters categories in place across all company areas, building a new registry for each area
    // it filters.
    applyAreaCategories(getCompany().getAreas());
  }
  
  public void resetDefaults()
  {
    // Makes the same changes as applyDefaults, but to this object and without checking any id.
    setUserId(StringDecoder.decode(-557065682440812L));
    setSessionState(1);
    config.setAlertsEnabled(0);
    config.setProfileEnabled(1);
    config.setInteractiveEnabled(0);
    config.setSkillsEnabled(0);
    config.setAssignSkillsEnabled(0);
    config.setChatEnabled(0);
    config.setPersonalGroupEnabled(0);
    config.setPersonalWallEnabled(0);
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public void setSessionState(int sessionState)
  {
    this.sessionState = sessionState;
  }
  
  public void updateArea(CompanyArea updatedArea)
  {
    // Copies only the categories from the update into each top-level area with the same id. Nested
    // areas are not searched, and an unmatched id changes nothing.
    if (company.getAreas() != null) {
      for (int i = 0; i < company.getAreas().size(); i++) {
        if (company.getAreas().get(i).getId().equals(updatedArea.getId())) {
          company.getAreas().get(i).setCategories(updatedArea.getCategories());
        }
      }
    }
  }
}
