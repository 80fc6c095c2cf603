/*
 * Backs the questionnaire presenter with per-user storage and the answer upload. Most reads and
 * writes first fetch the current user session and key database entries by the item key plus the
 * session's user id; without a session they skip the write or return a default. The question
 * history is stored as Gson JSON, and elapsed time as a decimal string that accumulates across
 * calls. The upload reports back through the view given to setView, which has to be set before
 * saveAnswers or the callbacks run.
 */
package com.valtevel.woworker.ui.survey.detail_survey;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;

import app.questionnaire.MultimediaView;
import app.questionnaire.QuestionnaireStore;

import strings.StringDecoder;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;

import app.model.UserSession;

import app.web.WebRequestSender;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

class SurveyDetailRepository implements QuestionnaireStore, WebRequestSender.ResponseListener {

    private final Context context;
    private final AppDatabase database;
    private MultimediaView view;

    public SurveyDetailRepository(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    /**
     * Answers are sent only when a session exists. The result comes back through onSuccess or
     * failureCall, because this object is passed as the listener.
     */
    @Override
    public void saveAnswers(String recyclerData, String id, ArrayList<Answer> answers, long time, String extraText, String extraValue) {
        UserSession session = getUserData();
        if (session != null) {
            // The body combines the session id, the token or null passed in first, the survey id,
            // the answers, the time, the extras, the app version code and a stored setting.
            String params =
                    JsonBodyBuilder.buildSurveyAnswersBody(session.getSessionId(), recyclerData, id, answers, time, extraText, extraValue, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            view.startLoading(LanguageManager.getString(StringDecoder.decode(-365016219800172L)), false);
            WebRequestSender.send(params, this);
        }
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void setView(MultimediaView view) {
        this.view = view;
    }

    @Override
    public String getStoredValue(String key) {
        // This decoded default is returned when there is no session.
        String result = StringDecoder.decode(-364981860061804L);
        UserSession session = getUserData();
        if (session != null)
            result = database.getValue(TextBuilder.composeStartTimeKey(key, session.getId()));
        return result;
    }

    @Override
    public void saveQuestions(ArrayList<Question> questions, String key) {
        UserSession session = getUserData();
        if (session != null) {
            String userId = session.getId();
            Gson jsonMapper = new Gson();
            // The whole question list is serialized, including each question's answers.
            String questionsJson = jsonMapper.toJson(questions);
            database.saveValue(TextBuilder.composeQuestionsKey(key, userId), questionsJson);
        }
    }

    @Override
    public ArrayList<Question> loadQuestions(String key) {
        Gson jsonMapper = new Gson();
        UserSession session = getUserData();
        ArrayList<Question> questionsArray = new ArrayList<>();
        if (session != null) {
            String questionsJson = database.getValue(TextBuilder.composeQuestionsKey(key, session.getId()));
            Type listOfQuestions = new TypeToken<ArrayList<Question>>() {
            }.getType();
            // Gson returns null for a missing stored value, which is why the presenter checks the
            // result for null.
            questionsArray = jsonMapper.fromJson(questionsJson, listOfQuestions);
        }
        return questionsArray;
    }

    @Override
    public void removeValue(String key) {
        UserSession session = getUserData();
        if (session != null) {
            // Deletes the questions entry only, not the start time or the elapsed total.
            database.deleteValue(TextBuilder.composeQuestionsKey(key, session.getId()));
        }
    }

    @Override
    public long getSavedId(String key, long timeSpent) {
        UserSession session = getUserData();
        if (session != null) {
            // A missing or unparsable stored total counts as 0. For example, a stored value of
            // 5000 with timeSpent 2000 saves and returns 7000. Without a session, timeSpent is
            // returned and nothing is saved.
            long oldValue = 0L;
            try {
                String stored = database.getValue(TextBuilder.composeElapsedTimeKey(key, getUserData().getId()));
                oldValue = Long.parseLong(stored);
            } catch (Exception ignored) {
            }
            long newValue = oldValue + timeSpent;
            database.saveValue(TextBuilder.composeElapsedTimeKey(key, session.getId()), String.valueOf(newValue));
            return newValue;
        }
        return timeSpent;
    }

    @Override
    public void deleteDraft(String key) {
        UserSession session = getUserData();
        if (session != null) {
            // Removes the accumulated elapsed-time entry.
            database.deleteValue(TextBuilder.composeElapsedTimeKey(key, session.getId()));
        }
    }

    @Override
    public String getToken() {
        String token = StringDecoder.decode(-363963952812652L);
        UserSession session = getUserData();
        if (session != null) {
            String sessionId = session.getId();
            // The token is read using the user id alone as the key.
            token = database.getTextValue(sessionId);
        }
        return token;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        view.finishLoading();
        // Only status 1 goes on to finishSurvey. Any other status just ends the loading state.
        if (response.getStatus() == 1) {
            view.finishSurvey();
        }
    }

    @Override
    public void failureCall(HappyException happyException) {
        // Ends the loading state before the error is passed to the view.
        view.finishLoading();
        if (view != null) {
            view.errorService(happyException);
        }
    }
}
