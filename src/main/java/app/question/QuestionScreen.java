/*
 * Screen operations the presenter calls: showing the question and its options, reading the
 * selected answers and reporting a sent answer or a service error; getContext is inherited.
 */
package app.question;

import com.valtevel.woworker.beans.ActionQuestionProcess;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;

public interface QuestionScreen extends ContextView {

    void showContent();

    void errorService(HappyException e);

    void showTitle(String title);

    void showOptions(ArrayList<ActionQuestionProcess> options);

    ArrayList<String> getSelectedAnswers();

    void showAnswerSent();
}
