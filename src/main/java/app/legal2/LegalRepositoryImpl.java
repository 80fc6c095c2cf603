/*
 * Sends legal-document requests for the logged-in user and passes their outcomes to the presenter.
 * fetchLegals and submitAcceptance build a JSON body from the session id, app version code and a
 * stored setting, show a loading message and start the matching request with this object as
 * listener. The callbacks deliver a fetched document, advance after a successful submission or
 * report an error, and each then ends loading. Without a session no request is sent; without a
 * presenter the callbacks do nothing.
 */
package app.legal2;

import android.content.Context;

import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import strings.StringDecoder;

import app.legalapi.AcceptLegalRequest;
import app.legalapi.LegalsRequest;

public class LegalRepositoryImpl implements LegalRepository, AcceptLegalRequest.Listener, LegalsRequest.Listener {

    private static final String lookupKey = StringDecoder.decode(-521211295453804L);

    private final Context context;
    private final AppDatabase storage;
    private LegalPresenterContract presenter;

    public LegalRepositoryImpl(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void submitAcceptance(String legalId, boolean isAccepted) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildAcceptBody(
                    userData.getSessionId(),
                    isAccepted,
                    legalId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context)
            );
            // The loading message is shown as not cancelable while the submission runs.
            if (presenter != null)
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-521387389112940L)), false);
            AcceptLegalRequest.execute(body, this);
        }
    }

    @Override
    public void fetchLegals(int legalId) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildLegalsBody(
                    userData.getSessionId(),
                    legalId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context)
            );
            if (presenter != null)
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-521353029374572L)), false);
            LegalsRequest.execute(body, this);
        }
    }

    @Override
    public void onLegalFetched(Legal legal) {
        if (presenter != null) {
            // Loading ends only after the presenter has shown the document.
            presenter.onLegalLoaded(legal);
            presenter.finishLoading();
        }
    }

    @Override
    public void onAcceptSuccess(ApiResponse response) {
        if (presenter != null) {
            // A successful save lets the presenter move to the next document or finish; the
            // response itself is not read.
            presenter.onNext();
            presenter.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        if (presenter != null) {
            // Reports the error first, then ends loading.
            presenter.errorService(exception);
            presenter.finishLoading();
        }
    }

    @Override
    public void setView(LegalPresenterContract presenter) {
        this.presenter = presenter;
    }
}
