package biometric;

/**
 * Presenter of the biometric lock screen.
 */
public interface BiometricPresenter {

    /**
     * Shows the lock message and then the system prompt.
     */
    void start();

    /**
     * Closes the lock as passed. cancel hands the session to the login screen instead.
     */
    void completeLogin();

    void cancel();
}
