package app.popup;

import android.os.Bundle;

import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Presenter of the option popup: takes the items, reacts to the chosen option and to the result
 * of the request it sends.
 */
public interface PopupPresenter {
    void setOptions(ArrayList<PopupItem> items, boolean oneTap);

    void showMessage(String message);

    void errorService(HappyException exception);

    void finishLoading();

    /**
     * Gets the bundle that comes back when an option's request completes.
     */
    void onOptionResult(Bundle bundle);

    /**
     * Called with the chosen option before any request is sent.
     */
    void onOptionSelected(PopupOption option);
}
