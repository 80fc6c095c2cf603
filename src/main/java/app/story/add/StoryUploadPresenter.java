/*
 * Sends a create or edit request for a story and reports its progress to an AddStoryView. upload
 * reads the current session, builds the request body, signals loading and sends the body through
 * StoryRequest with itself as the callback. The request ends in failureCall or onStorySaved, and
 * each forwards to the view. Without a session nothing is sent, and without a registered view
 * nothing is reported.
 */
package app.story.add;

import android.content.Context;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.api.StoryRequest;
import event.EventFormData;
import app.model.UserSession;
import app.storage2.AppDatabase;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.RequestBuilder;
import app.util.StringUtils;

import java.util.ArrayList;

public class StoryUploadPresenter implements StoryUploadContract, StoryRequest.Callback {
    private static final String tag = StringDecoder.decode(-511874036552300L);

    private AddStoryView view;
    private final Context context;
    private final AppDatabase service;

    public StoryUploadPresenter(Context context) {
        this.context = context;
        this.service = AppDatabase.getInstance(context);
    }

    @Override
    public void upload(String storyId, EventFormData storyData, boolean isEdit, ArrayList<Coworker> coworkersInvited, int idEventDate) {
        UserSession sessionData = getUserData();
        // With no session the call returns silently: no loading message, no request and no
        // callback.
        if (sessionData != null) {
            // Besides the story data, the body carries the app version code and a stored setting
            // read from the context.
            String body = RequestBuilder.buildEventBody(sessionData.getSessionId(), storyId, storyData, isEdit, coworkersInvited, idEventDate,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // Loading is reported as not cancelable before the request starts.
            if (view != null) view.startLoading(StringUtils.localize(StringDecoder.decode(-512058720146028L)), false);
            StoryRequest.send(body, this);
        }
    }

    @Override
    public void failureCall(HappyException error) {
        // The error is shown first, then loading is finished.
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }
    }

    @Override
    public void onStorySaved(Story story) {
        // Like failureCall, this checks for a null view.
        if (view != null) view.onSaved();
    }

    @Override
    public UserSession getUserData() {
        // Looked up on every call, so the next upload picks up any change of session.
        return UserSession.getInstance(context);
    }

    @Override
    public void setView(AddStoryView view) {
        this.view = view;
    }
}
