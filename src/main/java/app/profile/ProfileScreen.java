/*
 * Everything the profile presenter draws: visibility of each settings row and section, the account
 * list, tabs, the language button and its choices, the battery prompt, and starting intents. Most
 * setters are called again on every refreshScreen with the current flags.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import app.base.ContextView;
import app.model.UserSession;

import java.util.ArrayList;

public interface ProfileScreen extends ContextView {

	void setUniversalLinkVisible(boolean visible);

	/**
	 * Shown when any of the change-password, change-PIN, location or block-user rows is on.
	 */
	void setBlockUserSectionVisible(boolean value);

	void setMultimediaVisible(boolean enabled);

	void clearUsers();

	void setGalleryVisible(boolean enabled);

	void setChangePasswordVisible(boolean visible, String message);

	void setNotificationsVisible(boolean visible);

	void setActionButton(String title, View.OnClickListener listener);

	void tintSectionHeaders();

	void showLegalSection();

	/**
	 * limited is false only when the app is already exempt from battery optimisation for a
	 * whitelisted user.
	 */
	void showBatteryPrompt(boolean ignoreBatteryOptimization, boolean background, boolean limited, String prompt);

	void setMoreOptions(boolean privateMessage, boolean disabledNotifications);

	void setPublishVisible(boolean visible);

	void showLogoutText(String text);

	void onLanguageChanged(String language);

	/**
	 * Receives the language labels; selectLanguage reads both arrays at the index it is given.
	 */
	void showChoices(String[] labels);

	void setFavouritesListener();

	/**
	 * The enabled flag is passed as false for the signed-in account and true for every other account.
	 */
	void addUserItem(String avatar, String label, boolean enabled, UserSession user);

	void setDeleteAccountListener();

	void setLoginSectionVisible(boolean visible);

	void setChangePinVisible(boolean enabled);

	void setBlockUserVisible(boolean enabled);

	void startIntent(Intent intent);

	/**
	 * enabledForUser can only be true when hasPermissions is true.
	 */
	void setLocationState(boolean hasPermissions, boolean enabledForUser);

	/**
	 * Always three titles; selectedIndex comes from the model unchecked.
	 */
	void setTabs(int selectedIndex, ArrayList<String> tabs);
}
