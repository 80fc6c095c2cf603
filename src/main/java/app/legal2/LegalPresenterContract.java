package app.legal2;

import android.content.Intent;

import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.login.LoginPresenter;

/**
 * Presenter of the legal screen: the view forwards the user's choices, the repository its results.
 */
public interface LegalPresenterContract {

    void start();

    void restoreIntent(Intent intent);

    void onContinue();

    void acceptLegal();

    void openDocument();

    void onDocumentResult(int result, boolean success);

    void setAccepted(boolean accepted);

    boolean hasLegalId();

    LoginPresenter getDialog();

    void onNext();

    /**
     * The repository ends its work through onLegalLoaded or errorService. startLoading and
     * finishLoading bracket that work.
     */
    void onLegalLoaded(Legal legal);

    void errorService(HappyException exception);

    void startLoading(String message, boolean cancelable);

    void finishLoading();
}
