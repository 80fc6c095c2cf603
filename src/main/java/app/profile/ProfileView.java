/*
 * Calls the profile model and screen make into the presenter: reloading settings, messages,
 * account switching, language and tab choices, cache clearing and view mode changes.
 * ProfilePresenter implements it and registers itself with its model.
 */
package app.profile;

import android.app.Activity;

import app.model.UserSession;

public interface ProfileView {

	void loadSettings();

	void showMessage(String message);

	void showUser(UserSession value);

	void switchToUser(UserSession value);

	void clearList();

	void refreshList();

	void clearCache();

	void showSettings();

	void openChangePassword();

	void selectLanguage(int index);

	void setFilterEnabled(boolean enabled);

	void changeLanguage(String language, String label);

	void saveSelectedTab(int index);

	void setAutoSync(boolean autoSync);

	void finishLoading();

	Activity getActivity();

	UserSession getUserData();

}
