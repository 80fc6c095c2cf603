/*
 * Implements SurveyModel on top of AppDatabase, the shared UserSession and request classes whose
 * callbacks it takes itself. Stored keys are built by TextBuilder from survey ids and the session
 * user id. Most methods do nothing when there is no session. setView must be called before
 * loadSurveyDetails, parseSurvey and onSurveyLoaded run, since they use the view without checking
 * it. Request results and failures go back to the presenter through the contract.
 */
package app.wall2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.ApiResponse;
import app.documentary.DocumentCallbacks;
import app.model.Survey;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.PostponeSurvey;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import requests.DocumentListRequest;
import requests.EventRequest;

import surveyrequests.SurveyAnswerRequest;
import surveyrequests.SurveyDetailRequest;

import com.happydonia.exoplayer.models.AutoplayStatus;

import java.util.Calendar;

public class SurveyModelImpl implements SurveyModel, SurveyDetailRequest.Callback, SurveyAnswerRequest.Callback,
    DocumentCallbacks, EventRequest.Callback, DocumentListRequest.Callback {

    private SurveyDetailContract view;
    private final Context context;
    private final AppDatabase database;

    public SurveyModelImpl(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public String getUserId() {
        // The default applies when there is no session; otherwise the counter value stored for the
        // session id is used.
        String userId = StringDecoder.decode(-376904689275500L);
        UserSession userSession = getUserData();
        if (userSession != null) {
            userId = database.getCounterValue(userSession.getId());
        }
        return userId;
    }

    @Override
    public void saveUserSetting(String settingValue) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            database.saveValue(TextBuilder.userSettingKey(userSession.getId()), settingValue);
        }
    }

    @Override
    public void saveSetting(String key, String value) {
        database.saveValue(value, key);
    }

    /**
     * Loading always ends first. An empty response, or one equal to the tag, forwards nothing; a
     * status other than 1 is shown with the survey's own message.
     */
    @Override
    public void onSurveyLoaded(Survey survey, String response, String tag) {
        view.finishLoading();
        if (!TextUtils.isEmpty(response) && !response.equals(tag)) {
            // A null survey forwards nothing, so the presenter keeps what it shows.
            if (survey != null) {
                if (survey.getStatus() == 1) {
                    view.onSurveyDetailLoaded(survey, response);
                } else {
                    view.showError(survey.getMsg());
                }
            }
        }
    }

    @Override
    public void downloadDocument(Document doc) {
        DocumentDownloader downloader = new DocumentDownloader(view.getActivity(), doc, this, 100);
        downloader.startDownload();
    }

    @Override
    public void onDocumentSelected(Document doc) {
        // nothing todo
    }

    @Override
    public void onDocumentUpdated(Document doc) {
        // nothing todo
    }

    @Override
    public AutoplayStatus getDocumentList() {
        // Without a session, this default is what gets parsed.
        String setting = StringDecoder.decode(-376874624504428L);
        UserSession userSession = getUserData();
        if (userSession != null) {
            setting = database.getValue(TextBuilder.autoplayStatusKey(userSession.getId()));
        }
        return AppUtils.parseAutoplayState(setting);
    }

    @Override
    public void failureCall(HappyException error) {
        // Both calls are skipped when no view is set.
        if (view != null) {
            view.finishLoading();
            view.errorService(error);
        }
    }

    @Override
    public AppDatabase getDataBase() {
        return database;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void setView(SurveyDetailContract view) {
        this.view = view;
    }

    /**
     * The index is not part of the JSON body; it goes in the request Bundle and is returned to the
     * favourite callbacks.
     */
    @Override
    public void loadSurveyPage(String surveyId, int pageId, int index) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            final String jsonBody = JsonBodyBuilder.buildLoadBody(
                userSession.getSessionId(),
                surveyId,
                pageId,
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-376814494962284L)), false);
            }

            Bundle args = new Bundle();
            args.putInt(StringDecoder.decode(-376732890583660L), index);

            EventRequest.send(jsonBody, args, this);
        }
    }

    @Override
    public void markLastSeen(String data) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            // The time is stored as epoch milliseconds in text form.
            String lastSeen = String.valueOf(Calendar.getInstance().getTimeInMillis());
            database.saveValue(TextBuilder.lastSeenKey(data, userSession.getId()), lastSeen);
        }
    }

    /**
     * The first argument is the value and the second is the survey id. The presenter's call
     * saveSurveyValue(response, surveyId) thus stores the response under the key that parseSurvey
     * reads.
     */
    @Override
    public void saveSurveyValue(String surveyId, String settingValue) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            database.saveValue(TextBuilder.surveyKey(settingValue, userSession.getId()), surveyId);
        }
    }

    @Override
    public void sendAnswer(String idSurvey, String userId) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            // No loading message is shown for this request.
            String jsonBody = JsonBodyBuilder.answerBody(userSession.getSessionId(),
                idSurvey, userId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            SurveyAnswerRequest.send(jsonBody, this);
        }
    }

    @Override
    public void onMessage(String message) {
        // Skipped when no view is set, as in failureCall.
        if (view != null) view.errorService(new HappyException(message));
    }

    /**
     * Returns the index stored in the request Bundle to the presenter, which passes it to the
     * adapter.
     */
    @Override
    public void onFavouriteRemoveDone(ApiResponse response, Bundle args) {
        if (view != null) {
            view.toggleFavourite(args.getInt(StringDecoder.decode(-376621221433964L)));
            view.finishLoading();
        }
    }

    @Override
    public void onFavouriteAddDone(ApiResponse response, Bundle args) {
        if (view != null) {
            view.toggleFavourite(args.getInt(StringDecoder.decode(-376720005681772L)));
            view.finishLoading();
        }
    }

    @Override
    public String getStoredSurveyValue(String key) {
        return database.getValue(TextBuilder.storedValueKey(key));
    }

    @Override
    public void sendQuestion(String surveyId, int pageId, String settingValue, int index) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            final String jsonBody = JsonBodyBuilder.buildOptionalBody(
                userSession.getSessionId(),
                surveyId,
                pageId,
                settingValue,
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-376866034569836L)), false);
            }

            Bundle args = new Bundle();
            args.putInt(StringDecoder.decode(-376827379864172L), index);

            DocumentListRequest.send(jsonBody, args, this);
        }
    }

    @Override
    public void removePostponedSurvey(String idNotification) {
        PostponeSurvey infoSurveys = database.getPostponeSurvey();

        // The list is written back only when an entry was removed.
        if (infoSurveys.removeInfoSurveyById(idNotification)) {
            database.savePostponeSurveys(infoSurveys.getList());
        }
    }

    @Override
    public void loadSurveyDetails(String surveyId, String nationalId, boolean flag, String method, String origin) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String jsonBody = JsonBodyBuilder.surveyDetailBody(userSession.getSessionId(),
                surveyId,
                nationalId,
                method,
                origin,
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context));

            // The cached response for this survey and user decides whether the loading message
            // appears, and is passed on to the request.
            String response = getStoredValue(surveyId, userSession.getId());

            // The presenter passes false, so with a cached copy the refresh runs without a loading
            // message.
            if (TextUtils.isEmpty(response) || flag) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-376908984242796L)), false);
            }

            SurveyDetailRequest.send(jsonBody, response, this);
        }
    }

    @Override
    public Survey parseSurvey(String idSurvey) {
        Survey survey = null;
        UserSession userSession = getUserData();
        if (userSession != null) {
            String response = database.getValue(TextBuilder.surveyKey(idSurvey, userSession.getId()));
            try {
                survey = JsonResponseParser.parseSurvey(response);
            } catch (HappyException e) {
                view.errorService(e);
            }
        }

        return survey;
    }

    private String getStoredValue(String surveyId, String userId) {
        return database.getValue(TextBuilder.surveyKey(surveyId, userId));
    }
}
