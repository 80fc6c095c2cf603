package clientcode;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;

/**
 * Presenter of the client-code screen: takes the typed code and the lookup's results.
 */
public interface ClientCodePresenterContract {

    void submitCode(String clientCode);

    /**
     * Receives the settings of the client the code belongs to.
     */
    void onSuccess(ClientSettings settings);

    void errorService(HappyException serviceException);

    void finishLoading();

    /**
     * toast is the text shown while loading. finishLoading ends it.
     */
    void startLoading(String toast, boolean fullScreen);
}
