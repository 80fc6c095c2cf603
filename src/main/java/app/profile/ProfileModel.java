/*
 * Data and preferences behind the profile screen: the user's settings and sessions, language
 * choices, selected tab, view mode and feature flags. It reports back through the ProfileView
 * given to setView, which ProfilePresenter sets to itself right after creating the model.
 */
package app.profile;

import app.model.UserProfile;
import app.model.UserSession;

import java.util.ArrayList;

public interface ProfileModel {

	UserProfile getSettings();

	ProfilePresenter.Choices getOptions();

	void refresh();

	String getPasswordExpiration();

	UserSession getUserData();

	String getGroupId();

	boolean isEnabledForUser();

	void setView(ProfileView view);

	String getLabelFor(String selectedValue);

	void setTabIndex(int index);

	void setViewMode(int mode);

	void setSelectedUserId(String id);

	void setAutoSync(boolean autoSync);

	int getSelectedTab();

	void setUserData(UserSession userData);

	void setFilterEnabled(boolean filterEnabled);

	boolean canPublish();

	ArrayList<UserSession> getUserList();

	boolean isChatEnabled();

	String getSelectedValue();

	void saveSelection(String value, String label);

}
