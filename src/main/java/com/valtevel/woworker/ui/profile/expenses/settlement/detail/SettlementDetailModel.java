/*
 * Handles the network and cache side of the settlement detail screen. Detail responses are cached
 * as raw text in AppDatabase under a key built from the settlement id and the session id.
 * loadDetail returns the cached copy at once and still requests a fresh one, and the success
 * callbacks write the new body back and push it to the presenter. updateItem and submitSettlement
 * send changes with the id and session id in the request bundle, so their replies can be cached
 * under that key. Requests are skipped when there is no session, and the callbacks, cache writes
 * included, do nothing until attachView has stored a presenter.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import network.SettlementLoadCallback;
import network.SettlementUpdateCallback;
import network.SettlementDeleteCallback;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.model.SettlementDetailResponse;

import app.settlement2.SettlementModel;
import app.settlement2.SettlementDetailView;

import app.util.AppHelper;
import app.util.RequestBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import app.storage2.AppDatabase;
import storage.CacheKeys;

class SettlementDetailModel implements SettlementModel, SettlementLoadCallback.Listener, SettlementUpdateCallback.Listener, SettlementDeleteCallback.Listener {

    private final Context context;
    private final AppDatabase database;
    private SettlementDetailView presenter;

    public SettlementDetailModel(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public void onSettlementSaved(SettlementDetailResponse body, Bundle extras, String rawBody) {
        if (presenter != null) {
            database.saveValue(CacheKeys.settlementDetail(extras.getString(strings.StringDecoder.decode(-268783182565996L)),
                            extras.getString(strings.StringDecoder.decode(-268744527860332L))), rawBody);
            presenter.showSummary(body);
            presenter.finishLoading();
        }
    }

    @Override
    public SettlementDetailResponse loadDetail(String id) {
        UserSession session = getSession();
        SettlementDetailResponse response = new SettlementDetailResponse();

        if (session != null) {
            String rawResponse = database.getValue(CacheKeys.settlementDetail(id, session.getId()));
            if (!TextUtils.isEmpty(rawResponse)) {
                // A parse failure is dropped and the empty response kept, so a broken cache entry
                // does not stop the network load.
                try {
                    response = JsonResponseParser.parseSettlementDetail(rawResponse);
                } catch (HappyException e) {
                    /* ignore */
                }
            }

            String url = RequestBuilder.buildGet(session.getSessionId(), id,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            if (presenter != null  && response.getSettlement() != null) {
                presenter.showMessage(LanguageManager.getString(strings.StringDecoder.decode(-270247766413932L)));
            }

            Bundle bundle = new Bundle();
            bundle.putString(strings.StringDecoder.decode(-270213406675564L), id);
            // The cached raw text travels in the bundle with the id and the session id, and the
            // reply handlers read these back.
            bundle.putString(strings.StringDecoder.decode(-270226291577452L), rawResponse);
            bundle.putString(strings.StringDecoder.decode(-270200521773676L), session.getId());
            SettlementLoadCallback.execute(url, bundle, this);
        }

        return response;
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }

    @Override
    public void updateItem(String id, String name) {
        UserSession session = getSession();
        if (session != null) {
            if (presenter != null) {
                presenter.showMessage(LanguageManager.getString(strings.StringDecoder.decode(-270093147591276L)));
            }
            String url = RequestBuilder.buildComment(session.getSessionId(), id, name,AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            Bundle bundle = new Bundle();
            bundle.putString(strings.StringDecoder.decode(-270058787852908L), id);
            bundle.putString(strings.StringDecoder.decode(-270002953278060L), session.getId());
            // Completion goes to onDeleteSuccess, which saves the body to the cache and then calls
            // showDetail and setChangedResult.
            SettlementDeleteCallback.execute(url, bundle,  this);
        }
    }

    @Override
    public void submitSettlement(String action, String settlementId, String message) {
        UserSession session = getSession();
        if (session != null) {
            if (presenter != null) {
                presenter.showMessage(LanguageManager.getString(strings.StringDecoder.decode(-270166162035308L)));
            }
            String urlRequest = RequestBuilder.buildUpdate(session.getSessionId(), settlementId, action, message, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            Bundle bundle = new Bundle();
            bundle.putString(strings.StringDecoder.decode(-270131802296940L), settlementId);
            bundle.putString(strings.StringDecoder.decode(-270127507329644L), session.getId());
            // Completion goes to onSettlementSaved, which stores the body under the id and the
            // session id, shows it and marks the screen as changed.
            SettlementUpdateCallback.execute(urlRequest, bundle,  this);
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (presenter != null) {
            presenter.finishLoading();
            presenter.errorService(e);
        }
    }

    @Override
    public void onDeleteSuccess(SettlementDetailResponse response, Bundle extras, String rawBody) {
        if (presenter != null) {
            database.saveValue(CacheKeys.settlementDetail(extras.getString(strings.StringDecoder.decode(-268804657402476L)),
                            extras.getString(strings.StringDecoder.decode(-268817542304364L))), rawBody);
            presenter.showDetail(response);
            presenter.setChangedResult();
            presenter.finishLoading();
        }
    }

    @Override
    public void onUpdateSuccess(SettlementDetailResponse response, Bundle extras, String rawBody) {
        if (presenter != null) {
            if (!rawBody.equals(extras.getString(strings.StringDecoder.decode(-269968593539692L)))) {
                database.saveValue(CacheKeys.settlementDetail(extras.getString(strings.StringDecoder.decode(-269942823735916L)),
                        extras.getString(strings.StringDecoder.decode(-269938528768620L))), rawBody);
                presenter.showDetail(response);
            }
            presenter.finishLoading();
        }
    }

    @Override
    public void attachView(SettlementDetailView presenter) {
        this.presenter = presenter;
    }


}
