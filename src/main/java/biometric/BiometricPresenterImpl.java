package biometric;

import android.app.Activity;

import com.apuntmedia.somapunt.R;

import app.login.LoginPresenter;

/**
 * Shows the lock message and the system prompt; a completed login closes the lock with the success
 * code, and cancelling leaves the session for the login screen.
 */
public class BiometricPresenterImpl implements BiometricPresenter {

    /**
     * The result code that LoginPresenter treats as a passed biometric check.
     */
    public static final int RESULT_BIOMETRIC_OK = 136;

    private final BiometricView view;
    private final LoginPresenter loginPresenter;

    public BiometricPresenterImpl(BiometricView view) {
        this.view = view;
        // Built from the view's activity, so the view must already have one when this presenter is
        // created.
        this.loginPresenter = new LoginPresenter(view.getActivity());
    }

    @Override
    public void start() {
        // The listeners are in place before the message and the prompt appear.
        view.setListeners();
        Activity activity = view.getActivity();
        view.showMessage(activity.getString(R.string.app_name),
                activity.getString(R.string.signin_biometric_message));
        view.showBiometricPrompt();
    }

    @Override
    public void completeLogin() {
        Activity activity = view.getActivity();
        // The result must be set before finish(), or the caller never receives the success code.
        activity.setResult(RESULT_BIOMETRIC_OK);
        activity.finish();
    }

    @Override
    public void cancel() {
        loginPresenter.goToLogin();
    }
}
