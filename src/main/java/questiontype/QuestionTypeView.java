package questiontype;

import android.view.View;

import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.beans.SurveyGroup;

import java.util.ArrayList;

/**
 * One survey question on screen: it shows the question of a group, gives back the answers typed or
 * chosen, the id of the question that follows them, and the message to show before moving on
 * (empty when the answer can be kept).
 */
public interface QuestionTypeView {

    void setQuestion(Question question, SurveyGroup surveyGroup, boolean isEnabled);

    View getView();

    ArrayList<Answer> getAnswers();

    String getNextQuestionId();

    /**
     * Puts earlier answers back into the view; the counterpart of getAnswers.
     */
    void setAnswers(ArrayList<Answer> answers);

    /**
     * Check this before moving on: an empty message means the answers may be kept.
     */
    String getErrorMessage();
}
