/*
 * Manages the settlement list screen. It asks SettlementListLoader for settlements of one type
 * under an optional filter, builds a header row and settlement rows, and tells the SettlementsView
 * whether to show the list or the empty state. A first load shows cached results at once; the
 * network answer arrives later through showDetail and rebuilds the rows. Adapter callbacks and
 * filter results change the shared filter field and trigger a new load.
 */
package com.valtevel.woworker.ui.profile.expenses.settlements_list;

import android.os.Bundle;

import app.base.model.BaseDataSource;
import app.expense2.ExpenseItem;
import app.expenses.mvp.BaseView;
import app.expenses.mvp.Presenter;
import app.expenses.mvp.SettlementsView;
import app.model.SettlementListResponse;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

class SettlementListPresenter implements BaseView {

    private final SettlementsView view;
    private final Presenter loader;
    private ArrayList<Settlement> settlements;
    private BaseDataSource filter;
    private SettlementListAdapter adapter;
    /**
     * Set in restoreState; 0 and any other value select different title and subtitle texts, and -1
     * stops loading.
     */
    private int settlementType;

    SettlementListAdapter.AdapterListener adapterListener = new SettlementListAdapter.AdapterListener() {

        @Override
        public void onSettlementSelected(Settlement settlement) {
            view.openSettlementDetail(settlement.getId());
        }

        @Override
        public void onFilterRequested(BaseDataSource filter) {
            view.showExpenseDetail(filter);
        }

        @Override
        public void onFilterCleared() {
            // Clearing resets the filter, updates the header row and reloads without a filter.
            filter = null;
            adapter.setFilter(filter);
            showEmpty();
        }

    };

    public SettlementListPresenter(SettlementsView view) {
        this.view = view;
        this.loader = new SettlementListLoader(view.getContext());
        this.loader.attachView(this);
    }

    /**
     * With no settlements and no filter the empty state is shown. With a filter, even an empty
     * result keeps the list with only its header row, so the filter can still be changed or
     * cleared.
     */
    private void updateView() {
        if (settlements.isEmpty() && filter == null) {
            view.clearFilters();
        } else {
            ArrayList<ExpenseItem> data = buildItems();
            if (adapter == null) {
                adapter = new SettlementListAdapter(data, adapterListener);
                view.showSettlements(adapter);
            } else {
                adapter.setData(data);
            }
            view.refreshList();
        }
    }

    /**
     * The header row has type 1 and no data, and each settlement follows as a type 2 row. Two
     * settlements give three rows.
     */
    private ArrayList<ExpenseItem> buildItems() {
        ArrayList<ExpenseItem> items = new ArrayList<>();
        items.add(new ExpenseItem(1, null));
        for (Settlement settlement : settlements) {
            items.add(new ExpenseItem(2, settlement));
        }
        return items;
    }

    @Override
    public void showLoading() {
        // -1 means the extras held no type; then no view is prepared and nothing is requested.
        if (settlementType != -1) {
            view.goBack();
            view.showEmptyState();
            view.hideProgress();
            // The list returned here is the cached one; the network result comes later through
            // showDetail.
            SettlementListResponse response = loader.getItem(settlementType, filter);
            settlements = response.getSettlements();
            updateView();
        }
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void showData(BaseDataSource filter) {
        this.filter = filter;
        // Expects the adapter that an earlier updateView created.
        adapter.setFilter(filter);
        showEmpty();
    }

    @Override
    public void showDetail(SettlementListResponse response) {
        settlements = response.getSettlements();
        updateView();
    }

    @Override
    public String getTitle() {
        // String correspondiente al tipo de liquidaciones que se muestran
        return settlementType == 0 ? LanguageManager.getString(StringDecoder.decode(-255090826826348L)) : LanguageManager.getString(StringDecoder.decode(-256091554206316L));
    }


    @Override
    public String getSubtitle() {
        return settlementType == 0 ? LanguageManager.getString(StringDecoder.decode(-255322755060332L)) : LanguageManager.getString(StringDecoder.decode(-255219675845228L));
    }


    @Override
    public void showEmpty() {
        // The cached response returned here is not used. The list changes only through showDetail,
        // which the loader calls when the server's answer differs from the cached text.
        loader.getItem(settlementType, filter);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            // A missing key gives -1; with no bundle at all the type keeps its default of 0.
            settlementType = state.getInt(StringDecoder.decode(-255352819831404L), -1);
        }
    }

}
