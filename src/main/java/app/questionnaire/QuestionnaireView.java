/*
 * Declares the screen that a questionnaire presenter drives: description text, progress and its
 * maximum, navigation options, the answer area for a question type, selected answers, error text,
 * toasts and dialogs, service errors, scrolling, the next question id, the send button, submitting
 * and media.
 */
package app.questionnaire;

import android.text.Spanned;

import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.model.Survey;

import java.util.ArrayList;

import questiontype.QuestionTypeView;

public interface QuestionnaireView extends ContextView {
    void setDescription(Spanned text);

    void updateProgress(int progress);

    void showOptions(String prev, boolean hasPrev, boolean enabledNext, boolean otherEnabled);

    void selectAnswer(int answerPosition);

    void clearContent();

    void setProgressMax(int max);

    void showQuestionType(QuestionTypeView answerType);

    ArrayList<Answer> getAnswers();

    String getErrorMessage();

    void showLongToast(String message);

    void showDialog(String title, String message);

    void errorService(HappyException e);

    void showNoQuestionMessage();

    void scrollToTop();

    String getNextQuestionId();

    void setSendButtonVisibility(int visibility);

    void submit();

    void showMedia(Survey validSurvey, boolean autoShow);
}
