/*
 * Sends the comparison screen's requests and turns their callbacks into presenter calls. Each
 * request body is built from the current UserSession's session id plus the app version code and a
 * stored setting; loadComparatives, loadPeriod, requestDetail and requestComparison make no
 * request without a session. Successful detail, comparison, options and profile loads save their
 * returned token in AppDatabase under a key built from the user and the request arguments, which
 * getCachedDetail and getCachedComparison read back. Every success callback does nothing while no
 * presenter is set, token saves included.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.action_compare;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.CompareData;
import app.model.OptionsHolder;
import app.model.UserProfile;
import app.model.UserSession;

import services.ComparativesService;
import services.DetailComparisonService;
import services.ServiceCall;

import java.util.ArrayList;

import requests.PeriodService;
import requests.RequestComparisonService;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

class CompareVacationsModel implements CompareModel,
        RequestComparisonService.Callback,
        PeriodService.Callback,
        ComparativesService.Callback,
        DetailComparisonService.Callback,
        ServiceCall.ServiceCallback {

    private final Context context;
    private final AppDatabase database;
    /**
     * Null until setPresenter is called; every use of it below is guarded by a null check.
     */
    private ComparePresenterContract presenter;

    /**
     * After reporting the error, a user load is started with the current user's id whether or not
     * a presenter is set.
     */
    @Override
    public void onRequestError(HappyException exception) {
        failureCall(exception);

        requestLoad(getUser().getId());
    }

    @Override
    public void onDetailLoaded(CompareData data, Bundle bundle, String token) {
        if (presenter != null) {
            presenter.onDataLoaded(data);

            UserSession user = getUser();
            // The key uses the four values that requestDetail put into the bundle, so a later call
            // with the same arguments finds the same token in getCachedDetail.
            database.saveValue(TextBuilder.composeDetailKey(user.getId(),
                    bundle.getString(StringDecoder.decode(-383149571723884L)),
                    bundle.getString(StringDecoder.decode(-383132391854700L)),
                    bundle.getString(StringDecoder.decode(-383098032116332L)),
                    bundle.getString(StringDecoder.decode(-383072262312556L))),
                    token);

            presenter.finishLoading();
        }
    }

    /**
     * This token is keyed by the user id alone, so each user has one stored copy of the
     * comparative options.
     */
    @Override
    public void onComparativeGroupsLoaded(OptionsHolder holder, String token) {
        if (presenter != null) {
            presenter.onOptionsLoaded(holder);

            UserSession user = getUser();
            database.saveValue(TextBuilder.composeComparativesKey(user.getId()), token);

            presenter.finishLoading();
        }
    }

    /**
     * Unlike the other loads, no loading message is started here.
     */
    @Override
    public void loadComparatives() {
        UserSession user = getUser();

        if (user != null) {
            String url = JsonBodyBuilder.buildComparatives(user.getSessionId(), AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            ComparativesService.execute(url, this);
        }
    }

    /**
     * Here the token is part of the request body, and the loading message is shown whatever the
     * token is.
     */
    @Override
    public void loadPeriod(String token) {
        UserSession user = getUser();

        if (user != null) {
            String url = JsonBodyBuilder.buildTripleBody13(user.getSessionId(), token, AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (presenter != null) {
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-384588385768044L)),
                        false);
            }

            PeriodService.execute(url, this);
        }
    }

    @Override
    public void onComparativesLoaded(ArrayList<Object> list) {
        if (presenter != null) {
            presenter.showResults(list);

            presenter.finishLoading();
        }
    }

    /**
     * Returns what onDetailLoaded stored for the same user and four arguments, or a fixed
     * StringDecoder string when there is no session.
     */
    @Override
    public String getCachedDetail(String id_request, String id_action, String start_date,
                                 String end_date) {
        UserSession user = getUser();
        return user != null ? database.getValue(TextBuilder.composeDetailKey(user.getId(),
                id_request, id_action, start_date, end_date)) : StringDecoder.decode(-384554026029676L);
    }

    @Override
    public String getCachedComparison(String id_request, String periodId) {
        UserSession user = getUser();
        return user != null ? database.getValue(TextBuilder.composeRequestKey(user.getId(),
                id_request, periodId)) : StringDecoder.decode(-384717234786924L);
    }

    /**
     * The token is not sent; it only decides whether the loading message appears, so a request
     * made with a cached token shows no loading message.
     */
    @Override
    public void requestDetail(String id_request, String id_action, String start_date,
                              String end_date, String token) {
        UserSession user = getUser();

        if (user != null) {
            String url = JsonBodyBuilder.buildSevenFieldBody(user.getSessionId(), id_request, id_action, start_date, end_date,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            if (presenter != null && TextUtils.isEmpty(token)) {
                presenter.startLoading(LanguageManager.getString(
                        StringDecoder.decode(-384541141127788L)),
                        false);
            }

            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-384506781389420L),
                    id_request);
            extras.putString(StringDecoder.decode(-384420882043500L),
                    id_action);
            extras.putString(StringDecoder.decode(-384386522305132L),
                    start_date);
            extras.putString(StringDecoder.decode(-384360752501356L),
                    end_date);

            DetailComparisonService.execute(url, extras, this);
        }
    }

    @Override
    public void onFailure(HappyException exception) {
        failureCall(exception);
    }

    /**
     * Both failure paths end here, so the presenter shows the error and then ends any loading
     * message a request started.
     */
    @Override
    public void failureCall(HappyException exception) {
        if (presenter != null) {
            presenter.errorService(exception);
            presenter.finishLoading();
        }
    }

    /**
     * As in requestDetail, token only controls the loading message and is left out of the body.
     */
    @Override
    public void requestComparison(String id_request, String action_id, String token) {
        UserSession user = getUser();

        if (user != null) {
            String url = JsonBodyBuilder.buildFourBody(user.getSessionId(), id_request,
                    action_id, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            if (presenter != null && TextUtils.isEmpty(token)) {
                presenter.startLoading(LanguageManager.getString(
                        StringDecoder.decode(-384669990146668L)),
                        false);
            }

            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-384635630408300L),
                    id_request);
            extras.putString(StringDecoder.decode(-384657105244780L),
                    action_id);
            // The user id is carried in the bundle so onRequestLoaded can build the same key as
            // getCachedComparison.
            extras.putString(StringDecoder.decode(-384622745506412L), user.getId());

            RequestComparisonService.execute(url, extras, this);
        }
    }

    /**
     * Reads getUser().getSessionId() without a session check, so it needs an active session; the
     * answer comes back through this class's ServiceCall callbacks.
     */
    public void requestLoad(String userId) {
        String url = JsonBodyBuilder.buildWhatsupRequest(userId, getUser().getSessionId(), AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context));
        ServiceCall.execute(url, this);
    }

    @Override
    public void onRequestLoaded(CompareData data, Bundle bundle, String token) {
        if (presenter != null) {
            presenter.onDataLoaded(data);

            // Key parts are taken from the bundle that requestComparison filled, so they must stay in
            // step with it.
            database.saveValue(TextBuilder.composeRequestKey(bundle.getString(StringDecoder.decode(-384382227337836L)),
                    bundle.getString(StringDecoder.decode(-384347867599468L)),
                    bundle.getString(StringDecoder.decode(-384283443090028L))),
                    token);

            presenter.finishLoading();
        }
    }

    /**
     * Only the token is saved, keyed by the returned profile's id; the profile itself is not
     * handed to the presenter.
     */
    @Override
    public void onUserProfileResult(UserProfile user, String token) {
        if (presenter != null) {
            database.saveValue(TextBuilder.composeUserKey(user.getId()), token);

            presenter.finishLoading();
        }
    }

    @Override
    public void setPresenter(ComparePresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * The database comes from the shared AppDatabase.getInstance, while the session is not stored
     * and is looked up again on each getUser call.
     */
    public CompareVacationsModel(Context context) {
        this.context = context;

        database = AppDatabase.getInstance(context);
    }

    public UserSession getUser() {
        return UserSession.getInstance(context);
    }
}
