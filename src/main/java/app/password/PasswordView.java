/*
 * Callbacks PasswordPresenter implements: initView and onSubmit start work, and PasswordModelImpl
 * calls the other four.
 */
package app.password;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface PasswordView {
    void initView();
    void onSubmit();
    void showMessage(String message);
    void errorService(HappyException e);
    void finishLoading();
    void onPasswordUpdated();
}
