/*
 * Does the coworker screen's data work. It reads stored company settings and builds JSON request
 * bodies from the current session, then sends those bodies through the service calls. Each result
 * is reported to the presenter given to setPresenter. Every callback checks the presenter for
 * null, so a response that arrives without one is dropped. Requests that open a loading dialog
 * have it closed in their success or failure callback.
 */
package app.coworkers;

import android.content.Context;
import android.os.Bundle;

import app.model.UserProfile;
import app.model.UserSession;
import app.services.AreaMemberCall;
import app.services.CoworkerCall;
import app.services.ServiceCall;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

class CoworkerModelImpl implements CoworkerModel, AreaMemberCall.Callback, CoworkerCall.Callback, ServiceCall.ServiceCallback {
    private static final String TAG = StringDecoder.decode(-342179878687340L);

    private AlertsController presenter;

    private final AppDatabase preferences;
    private final Context context;

    public CoworkerModelImpl(Context context) {
        this.context = context;
        preferences = AppDatabase.getInstance(this.context);
    }

    @Override
    public UserProfile getCompany() {
        // With no session, or when parsing fails, the result is a freshly constructed UserProfile;
        // a parse failure is also logged.
        UserSession user = getUserData();
        UserProfile company = new UserProfile();

        if(user != null) {
            String dataResponse = preferences.getTextValue(user.getId());
            try {
                company = JsonResponseParser.parseProfileSettings(dataResponse);
            } catch (HappyException hme) {
                Logger.logError(StringDecoder.decode(-342450461626988L), StringDecoder.decode(-342330202542700L), hme);
            }
        }

        return company;
    }

    @Override
    public void onActionCompleted() {
        // The list is reloaded first, and then the loading dialog closes.
        if (presenter != null) {
            presenter.reloadList();
            presenter.finishLoading();
        }
    }

    @Override
    public void setPresenter(AlertsController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestPersonalInfo(String areaId, String coworkerId) {
        UserSession user = getUserData();

        if (user != null) {
            // The body is built from the session id, area id, coworker id, app version code and a
            // stored setting; the loading dialog is opened with cancelable false before sending.
            String json = JsonBodyBuilder.buildJoinAreaBody(user.getSessionId(), areaId, coworkerId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            if (presenter != null) {
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-342244303196780L)), false);
            }

            AreaMemberCall.send(json, this);
        }
    }

    @Override
    public void requestCoworkers() {
        UserSession user = getUserData();
        if (user != null) {
            // No loading dialog is opened here, although onCompanyResponse still calls
            // finishLoading.
            String json = JsonBodyBuilder.companyDataBody(user.getId(), user.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            ServiceCall.send(json, this);
        }
    }

    @Override
    public void failureCall(HappyException hme) {
        if (presenter != null) {
            presenter.errorService(hme);
            presenter.finishLoading();
        }
    }

    @Override
    public void onCoworkerResponse(Bundle response) {
        if (presenter != null) {
            // The coworker is read back from the response bundle, which is how the presenter
            // learns which member the completed request concerned.
            presenter.onCoworkerUpdated((Coworker) response.getSerializable(StringDecoder.decode(-342209943458412L)));
            presenter.finishLoading();
        }
    }

    @Override
    public void onCompanyResponse(UserProfile company, String dataResponse) {
        if (presenter != null) {
            // The raw response is stored under the company key only inside the presenter check, so
            // nothing is saved when no presenter is set.
            presenter.updateFabVisibility(company);

            preferences.saveValue(TextBuilder.companyKey(company.getId()), dataResponse);

            presenter.finishLoading();
        }
    }

    @Override
    public void requestUpdateCoworker(String areaId, String coworkerId, Coworker coworker) {
        UserSession user = getUserData();

        if (user != null) {
            String jsonBody = JsonBodyBuilder.coworkerActionBody(user.getSessionId(), areaId, coworkerId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            if (presenter != null) {
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-342325907575404L)), false);
            }

            // The coworker travels with the call in a bundle so the response can identify which
            // member changed.
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecoder.decode(-342291547837036L), coworker);

            CoworkerCall.send(jsonBody, bundle, this);
        }
    }

    @Override
    public UserSession getUserData() {
        // The session may be null, and every request checks for that before building a body.
        return UserSession.getInstance(context);
    }
}
