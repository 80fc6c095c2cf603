/*
 * Contract for the change-password screen the presenter drives; getContext, showToast and
 * finishLoading, which the presenter also calls, come from ContextView.
 */
package app.password;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface ChangePasswordView extends ContextView {
    String getCurrentPassword();
    String getNewPassword();
    String getRepeatPassword();

    void tintInputsDefault();
    void setupListeners();
    void setPasswordLevel(int level);

    void finishScreen();
    void errorService(HappyException e);

    void showDialog(String title, String message);
}
