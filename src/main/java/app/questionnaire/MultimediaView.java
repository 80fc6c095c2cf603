/*
 * Declares what a survey's media step offers: moving back or forward, validating, saving progress,
 * finishing, the survey and its media files, loading start and end, service errors and whether
 * leaving is allowed.
 */
package app.questionnaire;

import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.Survey;

import java.util.ArrayList;

public interface MultimediaView {
    void showPreviousQuestion();
    void advanceSurvey();

    boolean canResumeLater();

    Survey getSurvey();

    ArrayList<MultimediaFile> getMultimediaFiles();

    void finishLoading();


    void saveProgress();

    void finishSurvey();

    void validateAndAdvance();

    void startLoading(String message, boolean isCancelable);

    void errorService(HappyException e);

    boolean canLeave();
}
