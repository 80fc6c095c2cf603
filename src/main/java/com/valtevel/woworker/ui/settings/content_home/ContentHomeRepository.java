/*
 * Loads and updates the user's home-content groups. loadGroups returns the copy cached in
 * AppDatabase under a per-session key and starts a network refresh, while updateGroup sends one
 * group's visibility change. Both do nothing without a UserSession. Results come back through the
 * listener methods, which store the request body under the same key and report to the
 * ContentHomeCallback; with no callback set they store nothing and report nothing.
 */
package com.valtevel.woworker.ui.settings.content_home;

import android.content.Context;

import com.valtevel.woworker.beans.GroupContentHome;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ItemListResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import strings.StringDecoder;

import requests.LoadGroupsRequest;
import requests.UpdateGroupRequest;

public class ContentHomeRepository implements ContentHomeDataSource, UpdateGroupRequest.Listener, LoadGroupsRequest.Listener {
    private static final String TAG = StringDecoder.decode(-241351226446444L);
    private final Context context;
    private final AppDatabase dataManager;
    /**
     * Set through setCallback after construction; until then every listener result is dropped.
     */
    private ContentHomeCallback callback;

    public ContentHomeRepository(Context context) {
        this.context = context;
        this.dataManager = AppDatabase.getInstance(context);
    }

    /**
     * Stores the body and ends loading but does not redraw, so the screen keeps the groups it
     * already shows.
     */
    @Override
    public void onUpdateFailure(ItemListResponse contentHomeGroups, String requestBody) {
        if (callback != null) {
            UserSession session = getSession();
            if (session != null) dataManager.saveValue(TextBuilder.contentHomeKey(session.getId()), requestBody);
            callback.finishLoading();
        }
    }

    /**
     * Stores the body, hands the new groups to the callback so it can redraw, then ends loading.
     */
    @Override
    public void onUpdateSuccess(ItemListResponse contentHomeGroups, String requestBody) {
        if (callback != null) {
            UserSession session = getSession();
            if (session != null) dataManager.saveValue(TextBuilder.contentHomeKey(session.getId()), requestBody);
            callback.onGroupsLoaded(contentHomeGroups);
            callback.finishLoading();
        }
    }

    @Override
    public void setCallback(ContentHomeCallback callback) {
        this.callback = callback;
    }

    @Override
    public ItemListResponse loadGroups() {
        UserSession session = getSession();

        // Starts empty, so a missing session, a missing cached value or a parse failure all return
        // a list with no items.
        ItemListResponse contentHomeGroups = new ItemListResponse();
        if (session != null) {
            String savedResponse = dataManager.getValue(TextBuilder.contentHomeKey(session.getId()));
            if (savedResponse != null) {
                try {
                    contentHomeGroups = JsonResponseParser.parseGroupContents(savedResponse);
                } catch (HappyException e) {
                    // A cached value that fails to parse is logged and otherwise ignored; the
                    // network request below still runs.
                    Logger.error(StringDecoder.decode(-241565974811244L), StringDecoder.decode(-241505845269100L), e);
                }
            }

            String requestBody = JsonBodyBuilder.buildGroupsRequest(session.getSessionId(),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The loading message appears only when nothing cached could be shown, so a filled
            // list stays usable during the refresh; finishLoading is still called when the request
            // ends.
            if (callback != null && contentHomeGroups.getItems().isEmpty()) {
                callback.showMessage(LanguageManager.getString(StringDecoder.decode(-241415650955884L)));
            }
            LoadGroupsRequest.execute(requestBody, this);
        }

        // Returned before the request answers; fresh results arrive later through onGroupsLoaded.
        return contentHomeGroups;
    }

    @Override
    public void updateGroup(GroupContentHome groupContentHome, boolean verPost) {
        UserSession session = getSession();
        if (session != null) {
            String requestBody = JsonBodyBuilder.buildUpdateGroupRequest(session.getSessionId(),
                    groupContentHome.getId(), verPost,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            // Unlike loadGroups, every update shows the loading message.
            if (callback != null) callback.showMessage(LanguageManager.getString(StringDecoder.decode(-241381291217516L)));
            UpdateGroupRequest.execute(requestBody, this);
        }
    }

    /**
     * Reports the error first, then closes the progress dialog.
     */
    @Override
    public void failureCall(HappyException exception) {
        if (callback != null) {
            callback.errorService(exception);
            callback.finishLoading();
        }
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
}
