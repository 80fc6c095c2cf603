/*
 * Declares storage for questionnaire data, keyed by code: saving and loading questions, saving
 * answers for a user with a position, a date and a comment, drafts and stored values, the saved
 * id, the token, the user session and the attached MultimediaView.
 */
package app.questionnaire;

import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.Question;

import app.model.UserSession;

import java.util.ArrayList;

public interface QuestionnaireStore {

    String getStoredValue(String key);

    UserSession getUserData();

    void saveAnswers(String questionnaireCode, String userId, ArrayList<Answer> answers, long current, String savedDate, String defaultComment);

    void deleteDraft(String key);

    void saveQuestions(ArrayList<Question> questions, String questionnaireCode);

    String getToken();

    ArrayList<Question> loadQuestions(String code);

    void removeValue(String draftCode);

    long getSavedId(String draftCode, long questionnaireId);

    void setView(MultimediaView view);
}
