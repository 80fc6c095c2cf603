/*
 * Data side of the profile settings screen. It reads the current UserSession and the AppDatabase
 * to answer the presenter's queries, and writes tab, language, user and flag choices back to the
 * database or SecurePrefs, keyed by user id where a value belongs to one user. Server changes go
 * out through RequestSender or TextRequests with this object as listener, and both successCall and
 * failureCall end the view's loading state. Most reads fall back to a default when no session
 * exists. setView must be called before the methods that use the view without a null check.
 */
package app.profile;

import android.content.Context;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Language;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.data.SecurePrefs;

import app.login.LoginMode;
import app.login.LoginPresenter;

import app.model.UserProfile;
import app.model.UserSession;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;

import app.api.RequestSender;
import app.api.TextRequests;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppHelper;
import app.util.LanguageManager;

import app.tasks.BackgroundTask;

public class SettingsModel implements ProfileModel, TextRequests.Listener, RequestSender.Listener {

    /**
     * May be null; only buildLanguageMap checks for that, and then leaves the language map empty.
     */
    private final Context context;
    private final AppDatabase dataManager;

    /**
     * Maps each language code to its display label; built once in the constructor.
     */
    private final HashMap<String, String> languageNames;

    /**
     * Null until setView is called; onDeleteAccountResponse, setUserData and changeLanguage use it
     * without a null check.
     */
    private ProfileView view;

    public SettingsModel(Context context) {
        this.context = context;
        this.dataManager = AppDatabase.getInstance(context);
        languageNames = buildLanguageMap();
    }

    /**
     * Pairs the two resource arrays by index, so codes[0] maps to labels[0]. The loop runs over
     * labels, so codes needs at least as many entries.
     */
    private HashMap<String, String> buildLanguageMap() {
        HashMap<String, String> names = new HashMap<>();
        if (context != null) {
            String[] codes = context.getResources().getStringArray(R.array.abbreviation_language_option);
            String[] labels = context.getResources().getStringArray(R.array.language_option);

            for (int i = 0; i < labels.length; i++) {
                names.put(codes[i], labels[i]);
            }
        }
        return names;
    }

    @Override
    public void onDeleteAccountResponse(ApiResponse response) {
        if (response.isStatusOk()) {
            LoginPresenter presenter = new LoginPresenter(view.getActivity());
            presenter.refreshUser(false, LoginMode.DELETE_ACCOUNT);
        }
    }

    @Override
    public UserProfile getSettings() {
        UserProfile userSettings;

        UserSession userData = getUserData();

        if (userData != null) {
            String json = dataManager.getTextValue(userData.getId());
            try {
                userSettings = JsonResponseParser.parseProfileSettings(json);
                return userSettings;
            } catch (HappyException ignored) {
            }
        }

        return null;
    }

    @Override
    public ProfilePresenter.Choices getOptions() {

        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();

        UserSession userData = getUserData();
        if (userData != null) {
            ArrayList<Language> languages = userData.getCompany().getLanguages();
            for (int i = 0; i < languages.size(); i++) {
                codes.add(languages.get(i).getKey());
                names.add(getLabelFor(languages.get(i).getKey()));
            }
        }

        return new ProfilePresenter.Choices(names.toArray(new String[0]), codes.toArray(new String[0]));
    }

    @Override
    public void failureCall(HappyException error) {

        if (view != null) {
            view.finishLoading();
        }
    }

    @Override
    public String getPasswordExpiration() {
        UserSession userData = getUserData();
        String passwordExpiration = StringDecoder.decode(-250855989072492L);
        if (userData != null) {
            passwordExpiration = userData.getPasswordExpiration();
        }
        return passwordExpiration;
    }

    @Override
    public String getGroupId() {
        UserSession userData = getUserData();
        String id = StringDecoder.decode(-250834514236012L);
        if (userData != null) {
            id = dataManager.getValue(TextBuilder.groupIdKey(userData.getId()));
        }
        return id;
    }

    @Override
    public boolean isEnabledForUser() {
        UserSession userData = getUserData();
        boolean value = false;
        if (userData != null) {
            value = SecurePrefs.getBoolean(context, StringDecoder.decode(-250860284039788L) + userData.getId());
        }
        return value;
    }

    @Override
    public String getLabelFor(String key) {
        String label = languageNames.get(key);
        if (label == null) {
            label = StringDecoder.decode(-250830219268716L);
        }
        return label;
    }

    @Override
    public void setTabIndex(int selection) {

        UserSession userData = getUserData();
        if (userData != null) {
            dataManager.saveValue(TextBuilder.selectedTabKey(userData.getId()), String.valueOf(selection));
        }
    }

    @Override
    public void setViewMode(int mode) {
        // Does nothing without a user; otherwise it sends the mode together with the session id,
        // version code and stored setting, and the response comes back to this object.
        UserSession userData = getUserData();

        if (userData != null) {
            String body = JsonBodyBuilder.buildIntTripleBody(userData.getSessionId(), mode, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            RequestSender.send(body, this);
        }
    }

    @Override
    public void setAutoSync(boolean autoSync) {
        UserSession userData = getUserData();

        if (userData != null) {
            SecurePrefs.putBoolean(context, StringDecoder.decode(-250778679661164L) + userData.getId(), autoSync);
        }
    }

    @Override
    public int getSelectedTab() {
        String position = StringDecoder.decode(-251732162400876L);
        UserSession userData = getUserData();
        if (userData != null) {
            position = dataManager.getValue(TextBuilder.selectedTabKey(userData.getId()));
        }
        int tab;
        try {
            tab = Integer.parseInt(position);
        } catch (Exception e) {
            tab = 1;
        }
        return tab;
    }

    @Override
    public void setUserData(UserSession user) {
        LoginPresenter presenter = new LoginPresenter(view.getActivity(), user);
        presenter.refreshUser(true, LoginMode.NORMAL);

        dataManager.removeSurveyId(user.getId());
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        UserSession userData = getUserData();

        if (userData != null) {
            String body = JsonBodyBuilder.buildFilterBody(userData.getSessionId(), enabled, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-250714255151724L)));
            }
            TextRequests.send(body, this);
        }
    }

    @Override
    public boolean canPublish() {
        UserSession userData = getUserData();
        boolean publish = true;
        if (userData != null) {
            publish = userData.hasMultipleAreas();
        }
        return publish;
    }

    @Override
    public ArrayList<UserSession> getUserList() {
        String data = dataManager.getValue(TextBuilder.composeTextR());
        return dataManager.getStoredSurveys(data);
    }

    @Override
    public boolean isChatEnabled() {

        boolean isEnabled = false;
        UserSession userData = getUserData();
        if (userData != null) {
            isEnabled = userData.getConfig().isChatEnabled();
        }

        return isEnabled;
    }

    @Override
    public void saveSelection(String selectedCode, String label) {
        new BackgroundTask(context.getApplicationContext()).run(() -> changeLanguage(selectedCode, label), true);
    }

    @Override
    public void successCall() {
        if (view != null) {
            view.finishLoading();
        }
    }

    private void changeLanguage(String selectedCode, String label) {
        view.changeLanguage(selectedCode, label);
    }

    @Override
    public void refresh() {
        dataManager.rewriteAll();
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void setView(ProfileView view) {
        this.view = view;
    }

    @Override
    public void setSelectedUserId(String userId) {
        dataManager.saveValue(TextBuilder.selectedUserIdKey(), userId);
    }

    @Override
    public String getSelectedValue() {
        return dataManager.getValue(TextBuilder.selectedLanguageKey());
    }
}
