/*
 * Submits answers for a question and reports results to an attached view.
 */
package app.question;

import java.util.ArrayList;

public interface QuestionSource {
    void submit(String idStore, String description, ArrayList<String> answers);

    void attachView(QuestionView view);
}
