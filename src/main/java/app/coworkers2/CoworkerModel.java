/*
 * Sends the coworker screen's network requests and routes their answers back to the attached
 * CoworkerListView. Each load method fetches the current UserSession and builds a JSON body from
 * its session id, the app version code and a stored setting. It then hands the body to one request
 * class with this object as the listener. With no session nothing is sent and no callback follows.
 * attachView must come before results arrive, since every callback drops its result while view is
 * null.
 */
package app.coworkers2;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.ui.events.invitation_coworkers.AvailableUsersRequest;
import app.api.CoworkersPageRequest;
import app.api.CoworkersRequest;
import app.api.StoryRequest;
import services.EncryptedFileWriter;

import event.EventFormData;

import app.data.ApiResponse;

import app.storage2.AppDatabase;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.model.UserSession;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public class CoworkerModel implements CoworkerDataSource,
        CoworkersRequest.Listener,
        StoryRequest.Callback,
        CoworkersPageRequest.Listener,
        AvailableUsersRequest.Callback,
        EncryptedFileWriter.Callback {
    private static final String TAG = StringDecoder.decode(-526846292546156L);
    private final Context context;
    /**
     * Null until attachView is called; every callback checks it, so results that arrive with no
     * view attached are dropped.
     */
    private CoworkerListView view;
    private final AppDatabase preferences;

    public CoworkerModel(Context context) {
        this.context = context;
        preferences = AppDatabase.getInstance(context);
    }

    /**
     * Unlike the other loads, this one shows no loading text before the request.
     */
    @Override
    public void loadCoworkers(int page, int pageSize, ArrayList<Coworker> selectedCoworkers) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildCoworkersBody(userData.getSessionId(), page, pageSize, selectedCoworkers, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            CoworkersRequest.send(body, this);
        }
    }

    /**
     * Hands the list to the presenter, which refills its own list and then requests the matching
     * page.
     */
    @Override
    public void onUsersLoaded(ArrayList<Coworker> coworkers) {
        if (view != null) {
            view.showCoworkers(coworkers);
            view.finishLoading();
        }
    }

    @Override
    public void onStorySaved(Story story) {
        if (view != null) {
            view.showStory(story);
            view.finishLoading();
        }
    }

    /**
     * The story id also goes into a Bundle under a fixed key, which is passed with the body to
     * EncryptedFileWriter.execute; the loading text is shown before sending.
     */
    @Override
    public void loadStoryComments(String storyId, int page, int limit, int time) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildInvitationStateBody(userData.getSessionId(), storyId, page, limit, time, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-527159825158764L), storyId);
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-527091105682028L)), false);
            }
            EncryptedFileWriter.execute(body, bundle, this);
        }
    }

    @Override
    public void onServiceResponse(ApiResponse response, Bundle data) {
        if (view != null) {
            view.finishLoading();
        }
    }

    @Override
    public void onIdsReceived(ArrayList<String> selectedIds) {
        if (view != null) {
            view.onSelectedIdsLoaded(selectedIds);
            view.finishLoading();
        }
    }

    /**
     * Here loading ends before the empty state is shown, the reverse of the other callbacks.
     */
    @Override
    public void onRequestFinished(ApiResponse body) {
        if (view != null) {
            view.finishLoading();
            view.showEmpty();
        }
    }

    /**
     * The loading text appears only when showLoading is true, so searches started by the
     * presenter's text watcher, which passes false, run without it.
     */
    @Override
    public void loadCoworkerDetail(int page, String text, boolean showLoading) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildCoworkerDetailBody(userData.getSessionId(), page, text, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null && showLoading) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-527194184897132L)), false);
            }
            AvailableUsersRequest.send(body, this);
        }
    }

    /**
     * The body carries the search text, filter, tag flag and selected coworkers; the answer comes
     * back through the StoryRequest callback.
     */
    @Override
    public void loadFilteredCoworkers(String search, EventFormData filter, boolean isTag, ArrayList<Coworker> selectedCoworkers) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildEventBody(userData.getSessionId(), search, filter, isTag, selectedCoworkers, 0, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-523977254392428L)), false);
            }
            StoryRequest.send(body, this);
        }
    }

    @Override
    public void loadCoworkersPage(int page, int pageSize) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildCoworkersPageBody(userData.getSessionId(), page, pageSize, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-527052450976364L)), false);
            }
            CoworkersPageRequest.send(body, this);
        }
    }

    @Override
    public void attachView(CoworkerListView view) {
        this.view = view;
    }

    /**
     * Request errors take the same path as failureCall: the error reaches the view, then loading
     * ends.
     */
    @Override
    public void onRequestError(HappyException error) {
        failureCall(error);
    }

    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }
    }

    /**
     * Asks UserSession for its instance on every call, so each load sees the current session, and
     * a null result stops that load.
     */
    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
