package app.pin;

import android.app.Activity;
import android.content.Context;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The PIN change screen: three code inputs, a save button and a button that asks for a code by
 * email.
 */
public interface PinView {

    Context getContext();

    Activity getActivity();

    void setupListeners();

    /**
     * Holds the current PIN or the emailed code, depending on the mode.
     */
    String getFirstCode();

    String getSecondCode();

    String getThirdCode();

    /**
     * Turns the first input into the field for the code sent by email.
     */
    void showCodeInput();

    /**
     * Disabled in code mode, so the code cannot be asked for twice from that screen.
     */
    void setResendEnabled(boolean enabled);

    /**
     * Asks whether a code should be sent; confirming calls onDialogConfirmed.
     */
    void confirmSendCode();

    /**
     * Tells that the PIN was changed; closing the message closes the screen.
     */
    void showCodeSent();

    /**
     * Opens the screen again in the mode that takes the code sent by email.
     */
    void reopenInCodeMode();

    /**
     * Called only after validation passes, just before the request is sent.
     */
    void tintInputsDefault();

    void showDialog(String title, String message);

    void showLoadingMessage(String message);

    void finishLoading();

    /**
     * Gets both parser errors and connection failures, as HappyException.
     */
    void errorService(HappyException e);
}
