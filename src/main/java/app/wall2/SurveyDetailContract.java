/*
 * Callbacks and actions of the survey detail screen, implemented by SurveyDetailPresenter.
 * SurveyModelImpl holds an instance given through SurveyModel.setView and calls back into it when
 * requests finish or fail. The presenter also passes itself to the WallAdapter it builds, so the
 * same object serves both the model's results and the adapter's actions.
 */
package app.wall2;

import android.app.Activity;
import android.view.View;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.SurveyResponse;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ArticlePreview;
import app.model.Survey;

public interface SurveyDetailContract {

    Activity getActivity();

    void showError(String error);

    void errorService(HappyException e);

    void finishLoading();

    /**
     * Delivers a parsed survey with its raw response text; the presenter caches that text only
     * when the survey status is 1.
     */
    void onSurveyDetailLoaded(Survey survey, String response);

    void onResponseLoaded(SurveyResponse response);

    void showSurveyContent();

    void showSubtitle(String text);

    void updateSurveyId(String surveyId);

    void showToast(String message);

    String getSurveyTitle();

    void retryLoad();

    void saveSurveyData(String key, String value);

    void showSurveyMenu(Survey survey, View v);

    void startLoading(String message, boolean showDialog);

    void openDocument(String docUrl);

    /**
     * The int is the index carried back in the request Bundle; the presenter hands it on to the
     * adapter.
     */
    void toggleFavourite(int position);

    /**
     * Returns null when the stored text cannot be parsed.
     */
    ArticlePreview parseSurveyDetail(String dataId);

    void showUnfavouriteOption(Survey survey);

    String getSurveyLabel();

    void deleteSurvey();

    void downloadSurveyDocument(Document document);

    void openTag(String tag);
}
