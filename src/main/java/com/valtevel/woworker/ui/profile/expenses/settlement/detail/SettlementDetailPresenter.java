/*
 * Drives a settlement detail screen: it loads one settlement through a SettlementDetailModel,
 * turns it into typed rows and hands an adapter to the view, then answers row actions from that
 * adapter. The settlement id must come from restoreState before start runs, or start does nothing.
 * The model reports back through the SettlementDetailView callbacks implemented here. showDetail
 * and showSummary replace the shared settlement field and rebuild the rows. Submit and update
 * requests go from the adapter listener through view dialogs to the model.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.expense2.ExpenseItem;
import app.model.SettlementDetailResponse;
import app.settlement2.SettlementDetailView;
import app.settlement2.SettlementListView;
import app.settlement2.SettlementModel;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.ChangeLog;
import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

import settlementdetaillist.SettlementDetailAdapter;

class SettlementDetailPresenter implements SettlementDetailView {

    private final SettlementListView view;
    private final SettlementModel interactor;
    private Settlement settlement; // ultima liquidacion cargada
    private SettlementDetailAdapter adapter; // adaptador del detalle de la liquidacion
    private String settlementId;

    /**
     * Row callbacks from the adapter; each reads the settlement field when it is clicked, so it
     * acts on the most recently loaded settlement.
     */
    SettlementDetailAdapter.DetailAdapterListener adapterListener = new SettlementDetailAdapter.DetailAdapterListener() {

        @Override
        public void onDetailClicked() {
            view.showSettlement(settlement);
        }

        @Override
        public void onInfoRequested() {
            view.openExpenses(settlement.getId());
        }

        @Override
        public void onSubmitRequested(String type) {
            // Nothing is sent until the user accepts the confirmation dialog; the lambda then
            // passes the row's type on to confirmSubmit.
            view.showConfirm(LanguageManager.getString(StringDecoder.decode(-268710168121964L)), (dialog, which) -> {
                confirmSubmit(type, dialog, which);
            });
        }

        // envio de la liquidacion
        private void confirmSubmit(String type, @SuppressWarnings("UnusedParameters") DialogInterface dialog, @SuppressWarnings("UnusedParameters") int which) {
            // Submits with the id from restoreState and a fixed decoded message, unlike
            // submitWithMessage, which passes a message supplied by its caller.
            interactor.submitSettlement(type, settlementId, StringDecoder.decode(-268366570738284L));
        }

        @Override
        public void onUpdateRequested(String type) {
            // A settlement without a name only gets an informational dialog; the update
            // confirmation is offered only once a name is present.
            if (TextUtils.isEmpty(settlement.getName())) {
                view.showDialog(LanguageManager.getString(StringDecoder.decode(-268602793939564L)), LanguageManager.getString(StringDecoder.decode(-268568434201196L)));
            } else {
                view.showConfirm(LanguageManager.getString(StringDecoder.decode(-268486829822572L)), (dialog, which) -> confirmUpdate(type, dialog, which));
            }
        }

        // actualizacion de datos de la liquidacion
        private void confirmUpdate(String type, @SuppressWarnings("UnusedParameters")DialogInterface dialog, @SuppressWarnings("UnusedParameters") int which) {
            interactor.updateItem(settlement.getId(), type);
        }

        @Override
        public void onWarning(String action) {
            view.promptSubmitMessage(action);
        }

    };

    /**
     * The model is created with the view's context and attached to this presenter, so its results
     * come back through the callbacks below.
     */
    public SettlementDetailPresenter(SettlementListView view) {
        this.view = view;
        this.interactor = new SettlementDetailModel(view.getContext());
        this.interactor.attachView(this);
    }

    /**
     * Does nothing until a settlement is loaded. The first call creates the adapter and gives it
     * to the view once; later calls only swap the adapter's rows.
     */
    private void updateList() {
        if (settlement != null) {
            ArrayList<ExpenseItem> data = buildItems();
            if (adapter == null) {
                adapter = new SettlementDetailAdapter(data, adapterListener);
                view.showSettlementList(adapter);
            } else {
                adapter.setData(data);
            }
        }
    }

    /**
     * Rows are typed by number: a type 1 and a type 2 row both carry the settlement, then one type
     * 3 row follows per change log. A settlement with two change logs gives four rows, typed 1, 2,
     * 3, 3.
     */
    private ArrayList<ExpenseItem> buildItems() {
        ArrayList<ExpenseItem> items = new ArrayList<>();
        items.add(new ExpenseItem(1, settlement));
        items.add(new ExpenseItem(2, settlement));
        for (ChangeLog changeLog : settlement.getChangeLogs()) {
            items.add(new ExpenseItem(3, changeLog));
        }
        return items;
    }

    @Override
    public void start() {
        if (!TextUtils.isEmpty(settlementId)) {
            view.setupList();
            // The list is set up before the synchronous load and filled with whatever settlement
            // it returns.
            settlement = interactor.loadDetail(settlementId).getSettlement();
            updateList();
        }
    }

    @Override
    public void reloadDetail() {
        // The returned response is not used here; the rows change only when a later showDetail or
        // showSummary callback supplies a settlement.
        interactor.loadDetail(settlementId);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void showDetail(SettlementDetailResponse response) {
        settlement = response.getSettlement();
        updateList();
    }

    @Override
    public void showSummary(SettlementDetailResponse response) {
        view.setChangedResult();
        // Unlike showDetail, this also marks the screen as changed for its caller.
        settlement = response.getSettlement();
        updateList();
    }

    @Override
    public void submitWithMessage(String message, @NonNull String action) {
        interactor.submitSettlement(action, settlementId, message);
    }

    @Override
    public void showMessage(String body) {
        view.showToast(body);
    }

    @Override
    public void setChangedResult() {
        view.setChangedResult();
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void restoreState(Bundle state) {
        // A null bundle leaves any earlier id in place; the id read here is the one start, submits
        // and reloads use.
        if (state != null) {
            settlementId = state.getString(StringDecoder.decode(-271866969084524L));
        }
    }

}
