/*
 * Fetches a user's periods for one filter item and keeps a cache keyed by item and session user
 * id. loadUserPeriods reads the cached JSON first, asks the presenter for a loading message only
 * when nothing is cached, and passes that JSON with the key parts in a Bundle to
 * PeriodStatusLoader. The loader answers through onStatusLoaded or failureCall. New JSON is stored
 * and sent to the presenter only when it differs from the cached copy. Either way the refresh and
 * loading indicators are stopped. Callbacks are dropped until setView supplies a presenter.
 */
package com.valtevel.woworker.ui.profile.evaluations.search_period;

import app.period.PeriodStatusLoader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserPeriodResponse;
import app.model.UserSession;

import app.util.JsonBodyBuilder;
import app.util.AppHelper;
import app.util.LanguageManager;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

import period.PeriodActions;
import period.PeriodCallbacks;

class PeriodModel implements PeriodActions, PeriodStatusLoader.PeriodStatusListener {
    private final Context context;
    private final AppDatabase cache;
    private PeriodCallbacks presenter;

    public PeriodModel(Context context) {
        this.context = context;
        this.cache = AppDatabase.getInstance(context);
    }

    @Override
    public String getCachedUserPeriods(String id) {
        UserSession session = getSession();
        // Without a session the cache is skipped and a fixed string is returned instead.
        return session != null
                ? cache.getValue(TextBuilder.periodFilterKey(id, session.getId()))
                : StringDecoder.decode(-295789936923244L);
    }

    @Override
    public void loadUserPeriods(int item) {
        UserSession session = getSession();

        // With no session no request is made and no callback follows, so the presenter's refresh
        // and loading indicators stay as they are.
        if (session != null) {
            String url = JsonBodyBuilder.buildIntTripleBody(session.getSessionId(), item, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            String json = getCachedUserPeriods(String.valueOf(item));

            if (presenter != null && TextUtils.isEmpty(json)) {
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-295794231890540L)), false);
            }

            // The bundle holds the user id, the cached JSON and the item so the callback can
            // compare the result and store it under the same key that was read.
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-296859383779948L), session.getId());
            bundle.putString(StringDecoder.decode(-296825024041580L), json);
            bundle.putInt(StringDecoder.decode(-296799254237804L), item);
            PeriodStatusLoader.load(url, bundle, this);
        }
    }

    @Override
    public void failureCall(HappyException ex) {
        // Errors are reported, and both indicators are stopped, only when a presenter is attached.
        if (presenter != null) {
            presenter.errorService(ex);
            presenter.stopRefreshing();
            presenter.finishLoading();
        }
    }

    @Override
    public void onStatusLoaded(UserPeriodResponse response, Bundle bundle, String json) {
        if (presenter != null) {
            String prevJson = bundle.getString(StringDecoder.decode(-296756304564844L));
            // Only cache and redraw when the response differs from the cached one
            if (!json.equals(prevJson)) {
                // The key is rebuilt from the item and user id saved in the bundle at request
                // time, so it matches what getCachedUserPeriods read.
                int item = bundle.getInt(StringDecoder.decode(-296730534761068L));
                cache.saveValue(TextBuilder.periodFilterKey(String.valueOf(item),
                        bundle.getString(StringDecoder.decode(-296687585088108L))), json);

                presenter.onUserPeriodsLoaded(response);
            }
            // These run even when nothing changed, so a pull to refresh always ends.
            presenter.stopRefreshing();
            presenter.finishLoading();
        }
    }

    @Override
    public void setView(PeriodCallbacks view) {
        presenter = view;
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
}
