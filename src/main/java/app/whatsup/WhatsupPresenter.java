/*
 * Implements WhatsupContract by combining the session, the AppDatabase and SecurePrefs with the
 * network loader, and forwards loader results to the attached WhatsupView. requestStories sends a
 * request carrying the stored counter value, and onWhatsupLoaded saves the returned counter before
 * handing the data to the view. setView must be called before showDialog, and loader callbacks are
 * dropped while no view is set.
 */
package app.whatsup;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.PostponeSurvey;
import com.valtevel.woworker.beans.PostponeSurveyInfo;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.SecurePrefs;
import app.login.LoginPresenter;
import app.model.AppStartupData;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.RequestBuilder;

import network.WhatsupLoader;

import java.util.ArrayList;

class WhatsupPresenter implements WhatsupContract, WhatsupLoader.Callback {

    private final Context context;
    private final AppDatabase prefs;
    private WhatsupView view;

    public WhatsupPresenter(Context context) {
        this.context = context;
        prefs = AppDatabase.getInstance(context);
    }

    @Override
    public void showDialog() {
        // Needs a session and a view set through setView, since the view supplies the Activity for
        // the dialog.
        if (getUserData() != null) {
            LoginPresenter presenter = new LoginPresenter(view.getActivity());
            presenter.showConfirmDialog();
        }
    }

    @Override
    public String getStoredKey() {

        UserSession userData = getUserData();

        if (userData != null) {
            // Secure setting under a decoded prefix plus the user id; without a session a decoded
            // constant is returned instead.
            return SecurePrefs.getString(context, strings.StringDecoder.decode(-533606571070060L) + userData.getId());
        }

        return strings.StringDecoder.decode(-533602276102764L);
    }

    @Override
    public void saveTimestamp(long time) {

        UserSession userData = getUserData();

        if (userData != null) {
            // This is the key WhatsupChecker.isPostponeExpired reads back as epoch milliseconds,
            // so saving the current time makes that check wait one hour.
            String workingHours = TextBuilder.lastPostponeKey(userData.getId());
            prefs.saveValue(workingHours, String.valueOf(time));
        }
    }

    @Override
    public void requestStories() {

        UserSession userData = getUserData();

        if (userData != null) {

            // Sent with the request; onWhatsupLoaded stores the counter the loader returns.
            String counterValue = prefs.getCounterValue(userData.getId());

            // No bundle is passed, and this presenter receives both the success and the error
            // callbacks.
            WhatsupLoader.load(RequestBuilder.buildWhatsupRequest(userData.getSessionId(), counterValue, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context)), null, this);
        }
    }

    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
        }
    }

    @Override
    public void onWhatsupLoaded(AppStartupData result, Bundle bundle, String counterValue) {

        // Without a view the result is discarded and the counter is not saved either.
        if (view != null) {
            UserSession userData = getUserData();
            if (userData != null) {
                prefs.saveValue(TextBuilder.counterKey(userData.getId()), counterValue);
            }

            view.showStories(result);
        }
    }

    @Override
    public PostponeSurvey getPostponeSurvey() {
        return prefs.getPostponeSurvey();
    }

    @Override
    public void savePostponeInfo(ArrayList<PostponeSurveyInfo> listPS) {
        prefs.savePostponeSurveys(listPS);
    }

    @Override
    public void setView(WhatsupView view) {
        this.view = view;
    }

    @Override
    public boolean isFeatureEnabled() {
        return SecurePrefs.getBoolean(context, strings.StringDecoder.decode(-533447657280108L));
    }

    @Override
    public void onError(HappyException e) {
        // Loader errors take the same path as failureCall and reach the view only if one is set.
        failureCall(e);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
