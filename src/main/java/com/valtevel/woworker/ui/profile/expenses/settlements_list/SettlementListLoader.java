/*
 * Loads a settlement list for the presenter by returning cached data first and then asking the
 * network. getItem returns the response cached for the request type and user at once, and also
 * sends a request. onResponse saves and forwards the server's answer only when its text differs
 * from the text getItem stored in the extras. Results, the end of loading and errors reach the
 * presenter only after attachView has set the view.
 */
package com.valtevel.woworker.ui.profile.expenses.settlements_list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.model.BaseDataSource;
import app.expenses.mvp.BaseView;
import app.expenses.mvp.Presenter;
import app.model.SettlementListResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import network.RequestSender;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

class SettlementListLoader implements Presenter, RequestSender.ResponseListener {

    private final AppDatabase cache;
    private BaseView view;

    private final Context context;

    public SettlementListLoader(Context context) {
        this.context = context;
        this.cache = AppDatabase.getInstance(context);
    }

    public UserSession getCurrentUser() {
        return UserSession.getInstance(context);
    }

    @Override
    public void onResponse(SettlementListResponse settlementList, Bundle extras, String response) {
        // With no view attached nothing happens here, not even caching. Otherwise the fresh text
        // is compared with the text in the extras: if the cache held "A" and the server returns
        // "A", nothing is saved or shown. If it returns "B", then "B" is cached and the parsed
        // list goes to showDetail. finishLoading runs in both cases.
        if (view != null) {
            if (!response.equals(extras.getString(StringDecoder.decode(-255898280677996L)))) {
                int requestType = extras.getInt(StringDecoder.decode(-255872510874220L));
                String id = extras.getString(StringDecoder.decode(-255825266233964L));
                this.cache.saveValue(TextBuilder.buildKey(requestType, id), response);
                this.view.showDetail(settlementList);
            }
            this.view.finishLoading();
        }
    }

    @Override
    public SettlementListResponse getItem(int requestType, BaseDataSource filter) {
        UserSession user = getCurrentUser();
        SettlementListResponse settlementList = new SettlementListResponse();
        // Without a current user an empty response is returned and no request is sent.
        if (user != null) {
            String response = cache.getValue(TextBuilder.buildKey(requestType, user.getId()));
            if (!TextUtils.isEmpty(response)) {
                try {
                    // A cache entry that fails to parse is ignored, and the empty response is
                    // returned instead.
                    settlementList = JsonResponseParser.parseSettlements(response);
                } catch (HappyException ignored) {
                    // Nada.
                }
            }
            // The cache key uses only the request type and the user id, while the request also
            // carries the filter.
            String jsonBody = JsonBodyBuilder.buildRequest(user.getSessionId(),
                                                           requestType,
                                                           filter,
                                                           AppHelper.getVersionCode(this.context),
                                                           AppHelper.getStoredSetting(this.context));
            // The message is shown when there is nothing cached to display or a filter is set,
            // since the cached list is keyed without the filter.
            if (this.view != null && (settlementList.getSettlements().isEmpty() || filter != null)) {
                this.view.showMessage(LanguageManager.getString(StringDecoder.decode(-255988474991212L)));
            }
            // These extras carry the request type, the cached text (which may be null) and the
            // user id, and are handed back in onResponse.
            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decode(-255954115252844L), requestType);
            extras.putString(StringDecoder.decode(-255924050481772L), response);
            extras.putString(StringDecoder.decode(-255932640416364L), user.getId());
            RequestSender.send(jsonBody, extras, this);
        }
        return settlementList;
    }

    @Override
    public void failureCall(HappyException exception) {
        // finishLoading runs before the error is passed on, so the loading indicators stop first.
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    @Override
    public void attachView(BaseView view) {
        this.view = view;
    }

}
