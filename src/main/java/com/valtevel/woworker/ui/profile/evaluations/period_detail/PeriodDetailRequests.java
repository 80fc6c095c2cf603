/*
 * Sends the period detail requests for PeriodDetailPresenter and keeps the last raw period JSON
 * for each id in the app database. Each public request reads the session and builds a JSON body
 * with the session id, the app version code and a stored setting. It then shows a loading message
 * through the presenter and starts a loader with this object as listener. With no session, nothing
 * is sent and no callback follows. Most success callbacks go to onCompleteReceived, which caches
 * and forwards a reply only when it differs from the version carried in the request's extras.
 * Failures from any loader go to failureCall.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail;

import app.period.PeriodCompleteAltLoader;
import app.period.PeriodCompleteFetcher;
import app.period.PeriodCompleteLoader;
import app.period.PeriodCompleteReceiver;
import app.period.PeriodNameLoader;
import app.period.PeriodRefreshLoader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import contracts.IPeriodDetailPresenter;
import contracts.IPeriodDetailRequests;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

/**
 * One listener interface per loader, so each request gets its own callback while they share the
 * caching logic.
 */
class PeriodDetailRequests implements IPeriodDetailRequests,
        PeriodCompleteReceiver.PeriodCompleteReceiveListener,
        PeriodRefreshLoader.PeriodRefreshListener,
        PeriodCompleteFetcher.PeriodCompleteFetchListener,
        PeriodCompleteAltLoader.PeriodCompleteAltListener,
        PeriodCompleteLoader.PeriodCompleteListener,
        PeriodNameLoader.PeriodNameListener
{

    private final AppDatabase cache;
    private final Context context;

    /**
     * Holds the presenter, null until setPresenter. Callbacks guarded by a null check skip their
     * work until then.
     */
    private IPeriodDetailPresenter view;

    public PeriodDetailRequests(Context context) {
        this.context = context;
        cache = AppDatabase.getInstance(context);
    }

    @Override
    public void setPresenter(IPeriodDetailPresenter view) {
        this.view = view;
    }

    @Override
    public void loadPeriod(int periodId, int rangeFrom, int rangeTo) {

        UserSession session = getSession();

        if (session != null)
        {
            String jsonBody = JsonBodyBuilder.buildPeriodBody(
                    session.getSessionId(),
                    periodId,
                    rangeFrom,
                    rangeTo,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            // The cache key uses the periodId as given. A ranged request (periodId -1) takes none:
            // the presenter shows no copy for -1, so its reply must never count as unchanged.
            final String cachedData = periodId == -1 ? null : cache.getValue(TextBuilder.periodKey(String.valueOf(periodId)));

            // When a cached copy is already drawn by the presenter, no loading message covers it.
            // For example, id 12 with stored JSON starts silently, while id -1 always shows the
            // message.
            if (view != null && TextUtils.isEmpty(cachedData)) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-292328193282668L)),
                        false);
            }

            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-292293833544300L), periodId);
            // This is read back in onCompleteReceived as the "last version" to compare with the
            // fresh response. It is null or empty when nothing was cached, and null for -1.
            extras.putString(StringDecoder.decode(-292203639231084L), cachedData);

            // The reply reaches onCompleteReceived together with these extras.
            PeriodCompleteReceiver.load(jsonBody, extras, this);
        }
    }

    @Override
    public void sendRatedAnswer(int periodId, String answerDescription, int note) {

        UserSession session = getSession();

        if (session != null)
        {
            String jsonBody = JsonBodyBuilder.buildRatedAnswerBody(
                    session.getSessionId(),
                    periodId,
                    answerDescription,
                    note,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-291460609888876L)),
                        false);
            }

            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-291426250150508L), periodId);

            // Its success callback, onCompleteAltLoaded, takes the same caching path as a period
            // load.
            PeriodCompleteAltLoader.load(jsonBody, extras, this);
        }
    }

    @Override
    public void sendFirstAnswer(int periodId, String answerDescription) {

        UserSession session = getSession();

        if (session != null)
        {
            String jsonBody = JsonBodyBuilder.buildFirstAnswerBody(
                    session.getSessionId(),
                    periodId,
                    answerDescription,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-291709717992044L)),
                        false);
            }

            // Only the id is put in the extras. Whether the reply counts as changed depends on
            // what onCompleteReceived finds under its last-version key.
            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-291675358253676L), periodId);

            PeriodRefreshLoader.load(jsonBody, extras, this);
        }
    }

    @Override
    public void sendSecondAnswer(int periodId, String answerDescription, boolean withHours) {

        UserSession session = getSession();

        if (session != null)
        {
            String jsonBody = JsonBodyBuilder.buildSecondAnswerBody(
                    session.getSessionId(),
                    periodId,
                    answerDescription,
                    withHours,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-291585163940460L)),
                        false);
            }

            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-291550804202092L), periodId);
            // withHours goes both into the body and into the extras that reach onCompleteFetched.
            extras.putBoolean(StringDecoder.decode(-291477789758060L), withHours);

            PeriodCompleteFetcher.load(jsonBody, extras, this);
        }
    }

    @Override
    public void loadPeriodName(int periodId) {

        UserSession session = getSession();

        if (session != null)
        {
            String body = JsonBodyBuilder.buildPeriodNameBody(
                    session.getSessionId(),
                    periodId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-292362553021036L)),
                        false);
            }

            // No extras are passed; onNameLoaded receives only the returned string.
            PeriodNameLoader.load(body, this);
        }
    }

    @Override
    public void sendThirdAnswer(int periodId, String answerDescription) {

        UserSession session = getSession();

        if (session != null)
        {
            String jsonBody = JsonBodyBuilder.buildThirdAnswerBody(
                    session.getSessionId(),
                    periodId,
                    answerDescription,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-292469927203436L)),
                        false);
            }

            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-292435567465068L), periodId);

            PeriodCompleteLoader.load(jsonBody, extras, this);
        }
    }

    @Override
    public String getCachedPeriod(String periodId) {
        // Uses the same key builder as loadPeriod and onCompleteReceived, so the presenter reads
        // exactly the JSON this class stores.
        return cache.getValue(TextBuilder.periodKey(periodId));
    }

    public UserSession getSession() {
        // The result may be null; each request checks it before building its body.
        return UserSession.getInstance(context);
    }


    /// -------------------------------------------------------------------------------------------
    ///  PeriodCompleteReceiver callback
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onCompleteReceived(UserPeriodComplete userPeriodComplete, Bundle extras, String data) {
        if (view != null) {

            // This is the raw JSON held when the request was sent. getString gives null when the
            // bundle has no such entry, and data.equals(null) is false, so such a reply is always
            // stored and shown.
            final String lastVersion = extras.getString(StringDecoder.decode(-292177869427308L));

            // data must not be null, since equals is called on it. An identical reply skips both
            // the cache write and the presenter, so the copy already on screen stays.
            if (!data.equals(lastVersion)) {
                // The cache key comes from the int in the extras, not from
                // userPeriodComplete.getId().
                final String cacheId = String.valueOf(extras.getInt(StringDecoder.decode(-292186459361900L)));
                cache.saveValue(TextBuilder.periodKey(cacheId), data);
                view.onPeriodLoaded(userPeriodComplete);
            }

            // Loading ends whether or not the reply changed.
            view.finishLoading();
        }
    }


    /// -------------------------------------------------------------------------------------------
    ///  PeriodRefreshLoader callback
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onRefreshed(UserPeriodComplete userPeriodComplete, Bundle extras, String data) {
        // Refresh, alt and plain loader replies all share the same compare-and-cache path.
        onCompleteReceived(userPeriodComplete, extras, data);
    }


    /// -------------------------------------------------------------------------------------------
    ///  PeriodCompleteFetcher callback
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onCompleteFetched(UserPeriodComplete userPeriodComplete, Bundle extras, String data) {

        // A missing flag reads as false. When the flag is true, the presenter closes the screen
        // and the reply is neither cached nor shown.
        final boolean periodChanged = extras.getBoolean(StringDecoder.decode(-292113444917868L), false);

        if (periodChanged)
        {
            view.close();
        }
        else
        {
            onCompleteReceived(userPeriodComplete, extras, data);
        }

    }


    /// -------------------------------------------------------------------------------------------
    /// PeriodCompleteAltLoader callback
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onCompleteAltLoaded(UserPeriodComplete userPeriodComplete, Bundle extras, String data) {
        onCompleteReceived(userPeriodComplete, extras, data);
    }


    /// -------------------------------------------------------------------------------------------
    /// PeriodCompleteLoader callback
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onCompleteLoaded(UserPeriodComplete userPeriodComplete, Bundle extras, String data) {
        onCompleteReceived(userPeriodComplete, extras, data);
    }


    /// -------------------------------------------------------------------------------------------
    /// PeriodNameLoader listener
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onNameLoaded(String name) {
        if (view != null) {
            // The name is forwarded first and loading is hidden after.
            view.onPeriodNameLoaded(name);
            view.finishLoading();
        }
    }


    /// -------------------------------------------------------------------------------------------
    ///  Requests Callback methods
    /// -------------------------------------------------------------------------------------------

    @Override
    public void failureCall(HappyException happyException) {
        if (view != null) {
            // Shared by every loader here, so any failed request reports its error and ends its
            // loading state the same way.
            view.errorService(happyException);
            view.finishLoading();
        }
    }


}
