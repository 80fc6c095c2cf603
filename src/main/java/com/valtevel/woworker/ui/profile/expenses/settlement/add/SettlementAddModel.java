/*
 * Performs the network side of adding a settlement: it fetches expense lists, sends the settlement
 * create request and reports each outcome to the bound presenter. Each request first looks up the
 * user session and is skipped entirely, with no message and no request, when there is none. Before
 * sending, it asks the presenter to show a localized progress message, and each of the three
 * completion callbacks calls finishLoading. Callbacks do nothing until bindView has stored a
 * presenter.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.add;

import android.content.Context;
import android.os.Bundle;

import network.ExpenseCallback;
import network.SettlementCreateCallback;

import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.utils.exceptions.HappyException;

import settlementadd.ISettlementAddModel;
import settlementadd.ISettlementAddPresenter;

import app.model.UserSession;
import app.model.SettlementDetailResponse;
import app.model.ExpenseResponse;

import app.util.AppHelper;
import app.util.RequestBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;

import java.util.ArrayList;

class SettlementAddModel implements ISettlementAddModel, ExpenseCallback.Listener, SettlementCreateCallback.Listener {

    private final Context context;
    private final AppDatabase database;
    private ISettlementAddPresenter presenter;

    public SettlementAddModel(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public void onExpensesLoaded(ExpenseResponse body, Bundle data, String rawBody) {
        if (presenter != null) {
            // The indicator is cleared first, so a second request the presenter starts keeps it shown.
            presenter.finishLoading();
            presenter.onExpensesReceived(body, data.getInt(strings.StringDecoder.decode(-258964887327340L)));
        }
    }

    @Override
    public void loadExpenses(int type, String value) {
        UserSession session = getSession();
        if (session != null) {
            String url = RequestBuilder.buildLoadExpensesBody(session.getSessionId(), type, value, null,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (presenter != null) {
                presenter.showMessage(LanguageManager.getString(strings.StringDecoder.decode(-259072261509740L)));
            }
            Bundle bundle = new Bundle();
            bundle.putInt(strings.StringDecoder.decode(-259037901771372L), type);
            bundle.putString(strings.StringDecoder.decode(-258973477261932L), value);
            ExpenseCallback.execute(url,bundle, this);
        }
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }

    @Override
    public void saveSettlement(String id, String name, ArrayList<Expense>  selectedExpenses) {
        UserSession session = getSession();
        if (session != null) {
            String url = RequestBuilder.buildExpensesBody(session.getSessionId(), id, name, selectedExpenses,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (presenter != null) {
                presenter.showMessage(LanguageManager.getString(strings.StringDecoder.decode(-259003542033004L)));
            }
            SettlementCreateCallback.execute(url, this);
        }
    }

    @Override
    public void bindView(ISettlementAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failureCall(HappyException e) {
        if (presenter != null) {
            presenter.finishLoading();
            presenter.errorService(e);
        }
    }

    @Override
    public void onSettlementSuccess(SettlementDetailResponse response) {
        if (presenter != null) {
            presenter.showSettlement(response.getSettlement());
            presenter.finishLoading();
        }
    }
}
