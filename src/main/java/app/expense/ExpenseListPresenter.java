/*
 * Connects ExpenseListView to ExpenseDataLoader and renders expenses into an ExpenseAdapter.
 * restoreState reads the tab and query, and load sets up the view and renders whatever the cache
 * returned. Network results arrive later through onDataLoaded, which renders again. reload and
 * setFilter only start a fetch and ignore its return value, so their results appear through
 * onDataLoaded. The adapter is created on the first render that is not empty and is then reused.
 */
package app.expense;

import android.os.Bundle;

import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.base.model.BaseDataSource;
import app.expense2.ExpenseAdapter;
import app.expense2.ExpenseItem;
import app.model.ExpenseResponse;

import java.util.ArrayList;

import app.util.LanguageManager;

public class ExpenseListPresenter implements ExpensePresenter {
    private final ExpenseListView view;
    private final ExpenseDataSource dataLoader;
    private ArrayList<Expense> expenses = new ArrayList<>();
    private String query = StringDecoder.decode(-257229720539756L);
    private BaseDataSource filter = null;
    /**
     * getTabName indexes this array with tabIndex, so only tabs 0 to 2 have titles.
     */
    private String[] tabTitles = {
            LanguageManager.getString(StringDecoder.decode(-257234015507052L)),
            LanguageManager.getString(StringDecoder.decode(-257182475899500L)),
            LanguageManager.getString(StringDecoder.decode(-257057921847916L))
    };
    /**
     * Stays 0 if restoreState is never called. It becomes -1 when the bundle lacks the key, and
     * then load does nothing.
     */
    private int tabIndex;
    private ExpenseAdapter adapter;


    ExpenseAdapter.ExpenseAdapterListener adapterListener = new ExpenseAdapter.ExpenseAdapterListener() {
        @Override
        public void onListRefresh() {
            // The filter is cleared in the presenter and in the adapter before fetching again.
            filter = null;
            adapter.setFilter(filter);
            reload();
        }

        @Override
        public void onExpenseClick(Expense expense) {
            onExpenseClicked(expense);
        }

        @Override
        public void onFilterChanged(BaseDataSource newFilter) {
            // This only shows the filter in the view. The filter is applied once the view calls
            // setFilter.
            view.showFilter(newFilter);
        }
    };

    public ExpenseListPresenter(ExpenseListView view) {
        this.view = view;
        dataLoader = new ExpenseDataLoader(view.getContext());
        dataLoader.attachPresenter(this);
    }

    private void updateView() {
        // The empty view is used only when there are no expenses and no filter. A filtered empty
        // result still shows content, with just the header row.
        if(expenses.isEmpty() && filter == null) {
            view.showEmptyView();
        } else {
            ArrayList<ExpenseItem> adapterData = buildItems();

            // The adapter is created and handed to the view once. Later renders replace its data.
            if(adapter == null) {
                adapter = new ExpenseAdapter(adapterData, adapterListener);
                view.setAdapter(adapter);
            } else {
                adapter.setData(adapterData);
            }
            view.showContent();
        }
    }

    // item type 1 is the header, 2 an expense row
    private ArrayList<ExpenseItem> buildItems() {
        // The header item always comes first, so 2 expenses give 3 items.
        ArrayList<ExpenseItem> items = new ArrayList<>();
        items.add(new ExpenseItem(1, null));
        for(Expense e : expenses)
            items.add(new ExpenseItem(2, e));
        return items;
    }

    @Override
    public void load() {
        // -1 means restoreState found no tab, so no setup or fetch happens.
        if(tabIndex == -1)
            return;
        view.setupLayoutManager();
        view.setupAddButton();
        view.setupSwipeRefresh();

        // The returned value is the cached state, rendered right away.
        ExpenseResponse instance = dataLoader.fetchExpenses(tabIndex, query, filter);
        expenses = instance.getExpenses();
        updateView();
    }

    @Override
    public void restoreState(Bundle bundle) {
        if(bundle != null) {
            // A missing key gives -1, which makes load skip.
            tabIndex = bundle.getInt(StringDecoder.decode(-256976317469292L), -1);
            // The query is replaced only when the key exists, otherwise the default stays.
            if(bundle.containsKey(StringDecoder.decode(-256911892959852L)))
                query = bundle.getString(StringDecoder.decode(-256941957730924L));
        }
    }

    @Override
    public void setFilter(BaseDataSource newFilter) {
        // The filter is stored and pushed to the adapter, and then a new fetch starts.
        filter = newFilter;
        adapter.setFilter(newFilter);
        reload();
    }

    @Override
    public String getTitle() {
        // Tab 0 gets one title, and every other tab shares a second one.
        return tabIndex == 0 ? LanguageManager.getString(StringDecoder.decode(-256886123156076L)) : LanguageManager.getString(StringDecoder.decode(-256830288581228L));
    }

    @Override
    public void onDataLoaded(ExpenseResponse instance) {
        expenses = instance.getExpenses();
        updateView();
    }

    private void onExpenseClicked(Expense expense) {
        view.openExpenseDetail(expense.getId());
    }

    @Override
    public void showToast(String message) {
        view.showToast(message);
    }

    @Override
    public void reload() {
        // The cached value returned here is dropped. The view updates when onDataLoaded runs.
        dataLoader.fetchExpenses(tabIndex, query, filter);
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    @Override
    public void addExpense() {
        view.openAddExpense();
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public String getTabName() {
        return tabTitles[tabIndex];
    }

    @Override
    public boolean isFirstTab() {
        return tabIndex == 0;
    }
}
