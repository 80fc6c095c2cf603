/*
 * Presenter contract: screen-driven actions such as showQuestion, sendAnswer and restoreState,
 * plus the submitter's result callbacks.
 */
package app.question;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface QuestionView {
    void showQuestion();

    void sendAnswer();

    void showMessage(String message);

    void restoreState(Bundle bundle);

    boolean hasAnswer();

    void onSuccess();

    void errorService(HappyException e);

    void finishLoading();
}
