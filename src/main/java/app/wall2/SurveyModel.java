/*
 * Data access for the survey detail screen: session and user ids, values stored in AppDatabase,
 * and network requests for details, answers and favourites. The presenter registers itself with
 * setView, and results reach it through SurveyDetailContract rather than return values, except for
 * the synchronous reads.
 */
package app.wall2;

import com.valtevel.woworker.beans.Document;

import app.model.Survey;
import app.model.UserSession;
import app.storage2.AppDatabase;

import com.happydonia.exoplayer.models.AutoplayStatus;

public interface SurveyModel {

    void setView(SurveyDetailContract view);

    AppDatabase getDataBase();

    UserSession getUserData();

    String getUserId();

    void markLastSeen(String params);

    String getStoredSurveyValue(String dataId);

    void saveSurveyValue(String params, String dataId);

    void saveSetting(String settingValue, String key);

    void saveUserSetting(String settingValue);

    /**
     * flag forces the loading message even when a cached response exists.
     */
    void loadSurveyDetails(String surveyId, String userId, boolean flag, String method, String origin);

    void sendAnswer(String surveyId, String userId);

    void loadSurveyPage(String surveyId, int pageId, int questionPage);

    void sendQuestion(String surveyId, int pageId, String questionId, int questionPage);

    AutoplayStatus getDocumentList();

    Survey parseSurvey(String idSurvey);

    void downloadDocument(Document document);

    /**
     * The entry is looked up by the given id.
     */
    void removePostponedSurvey(String defaultId);
}
