/*
 * Loads dashboard settings for the current user session, first from a local store and then from
 * the network. loadDashboard parses the stored JSON so it can return something at once, then
 * starts a DashboardRequest that carries the stored raw text and the user id in a Bundle. When the
 * request answers, onDashboardLoaded compares the new raw response with the stored text. Only on a
 * change does it push the parsed settings to the presenter and overwrite the store. Each callback
 * checks for a presenter before using it.
 */
package app.dashboard;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.ExpensesSettings;
import app.model.UserSession;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import app.dashboardapi.DashboardRequest;

public class DashboardRepository implements DashboardModel, DashboardRequest.Listener {

    private final Context context;
    private final AppDatabase storage;
    /**
     * Set by setPresenter; while it is null, request results and errors are ignored.
     */
    private DashboardPresenter presenter;

    public DashboardRepository(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public ExpensesSettings loadDashboard() {
        UserSession session = getCurrentUser();
        // Returned as is when there is no session or when parsing throws.
        ExpensesSettings dashboard = new ExpensesSettings();
        if (session != null) {
            // The key is built from -1 and the user id; the save in onDashboardLoaded uses the
            // same -1, so reads and writes hit the same entry.
            String stored = storage.getValue(TextBuilder.dashboardKey(-1, session.getId()));
            try {
                // A parse failure is swallowed and leaves the blank settings in place.
                dashboard = JsonResponseParser.parseExpensesSettings(stored);
            } catch (HappyException ignored) {
            }
            String body = JsonBodyBuilder.buildDashboardBody(
                    session.getSessionId(),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context)
            );
            // The loading message is shown only when the parser gave back null.
            if (presenter != null && dashboard == null) {
                presenter.showLoading(LanguageManager.getString(StringDecoder.decode(-272528394048108L)));
            }
            // The stored text and user id travel with the request so the callback can compare and
            // save without reading the session again.
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-272494034309740L), stored);
            extras.putString(StringDecoder.decode(-272468264505964L), session.getId());
            DashboardRequest.execute(body, extras, this);
        }
        return dashboard;
    }


    @Override
    public void onDashboardLoaded(ExpensesSettings dashboard, Bundle extras, String rawResponse) {
        if (presenter != null) {
            // A response equal to the stored text means nothing changed: no redraw and no write,
            // but loading still ends.
            if (!rawResponse.equals(extras.getString(StringDecoder.decode(-272433904767596L)))) {
                presenter.showDashboard(dashboard);
                storage.saveValue(TextBuilder.dashboardKey(-1, extras.getString(StringDecoder.decode(-272373775225452L))), rawResponse);
            }
            presenter.finishLoading();
        }
    }


    @Override
    public void failureCall(HappyException exception) {
        if (presenter != null) {
            // Loading ends before the error is reported.
            presenter.finishLoading();
            presenter.errorService(exception);
        }
    }

    @Override
    public void setPresenter(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * When this returns null, loadDashboard sends no request and returns a blank settings object.
     */
    public UserSession getCurrentUser() {
        return UserSession.getInstance(context);
    }
}
