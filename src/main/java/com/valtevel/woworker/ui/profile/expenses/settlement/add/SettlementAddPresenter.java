/*
 * Holds the state of the settlement-add screen and turns model replies into list content. start
 * makes an empty Settlement when none was restored, requests the full expense list (type 0) and
 * shows a header and a filter row at once. When that list arrives and the settlement has an id, a
 * second request (type 2) fetches the settlement's own expenses, which are checked, placed at the
 * top and preselected. The adapter reports check changes through adapterListener, which keeps
 * selectedExpenses in step and rebuilds the summary string that the adapter reads back through
 * getLabel.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.add;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import settlementadd.ISettlementAddModel;
import settlementadd.ISettlementAddPresenter;
import settlementadd.ISettlementAddView;

import app.model.ExpenseResponse;

import app.expense2.ExpenseItem;

import expenses.ExpenseListAdapter;

import app.util.DateUtils;
import app.util.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;

class SettlementAddPresenter implements ISettlementAddPresenter {

    private final ISettlementAddView view;
    private final ISettlementAddModel model;
    /**
     * Every expense row shown; expenses from a type 2 reply are inserted at the front.
     */
    private final ArrayList<Expense> expenses = new ArrayList<>();
    /**
     * The expenses sent on save, filled by type 2 replies and by check changes from the adapter.
     */
    private final ArrayList<Expense> selectedExpenses = new ArrayList<>();

    /**
     * Text returned by getLabel; replaced each time updateSummary runs.
     */
    private String summary = strings.StringDecoder.decode(-257530368250476L);
    /**
     * Created on the first updateList and reused after that, so the view receives it only once.
     */
    private ExpenseListAdapter adapter;
    private Settlement settlement;
    public static final String TAG = strings.StringDecoder.decode(-258011404587628L);
    ExpenseListAdapter.ExpenseListener adapterListener = new ExpenseListAdapter.ExpenseListener() {
        // A checked expense is appended and an unchecked one has its first equal element removed;
        // the summary is then rebuilt so the next getLabel sees the new totals.
        @Override
        public void onExpenseChecked(Expense expense) {
            if(expense.isCheck()) {
                selectedExpenses.add(expense);
            } else {
                selectedExpenses.remove(expense);
            }
            updateSummary();
        }

        @Override
        public String getLabel() {
            return summary;
        }
    };

    public SettlementAddPresenter(ISettlementAddView view) {
        // The model is created and bound here, so every reply after start reaches this presenter.
        this.view = view;
        this.model = new SettlementAddModel(view.getContext());
        model.bindView(this);
    }

    /**
     * Rebuilds all rows and the summary each time; the first call hands a new adapter to the view,
     * and later calls replace its data.
     */
    private void updateList() {
        ArrayList<ExpenseItem> expenseItems = buildItems();
        updateSummary();
        if (adapter == null) {
            adapter = new ExpenseListAdapter(expenseItems, adapterListener);
            view.showExpenseList(adapter);
        } else {
            adapter.setData(expenseItems);
        }

    }

    /**
     * Example: two selected expenses with totals 10.5 and 4.5 in the same currency symbol give
     * that symbol 15.0, and their earliest and latest dates form the range; a third expense in
     * another symbol adds a second total part. Each date bound is reformatted only when it no
     * longer equals a decoded marker, and with no selection the else branch text replaces the
     * totals.
     */
    private void updateSummary() {
        String minDate = strings.StringDecoder.decode(-257517483348588L);
        String maxDate = strings.StringDecoder.decode(-257474533675628L);
        HashMap<String, Double> totalPerCurrency = new HashMap<>();
        for (Expense e : selectedExpenses) {
            minDate = pickEarliestDate(minDate, e.getDate());
            maxDate = pickLatestDate(maxDate, e.getDate());
            String currencySymbol = e.getCurrency().getSymbol();
            if (totalPerCurrency.containsKey(currencySymbol)) {
                totalPerCurrency.put(currencySymbol, totalPerCurrency.get(currencySymbol) + e.getTotalCurrency());
            } else {
                totalPerCurrency.put(currencySymbol, e.getTotalCurrency());
            }
        }

        if (!strings.StringDecoder.decode(-257465943741036L).equals(minDate)) minDate = DateUtils.reformatDate(minDate, strings.StringDecoder.decode(-257491713544812L), strings.StringDecoder.decode(-257401519231596L));
        if (!strings.StringDecoder.decode(-257362864525932L).equals(maxDate)) maxDate = DateUtils.reformatDate(maxDate, strings.StringDecoder.decode(-257388634329708L), strings.StringDecoder.decode(-257298440016492L));

        StringBuilder summaryBuilder = new StringBuilder();
        summaryBuilder.append(LanguageManager.getString(strings.StringDecoder.decode(-258359296938604L)));
        summaryBuilder.append(strings.StringDecoder.decode(-258350707004012L));
        summaryBuilder.append(minDate);
        summaryBuilder.append(strings.StringDecoder.decode(-258294872429164L));
        summaryBuilder.append(LanguageManager.getString(strings.StringDecoder.decode(-258286282494572L)));
        summaryBuilder.append(strings.StringDecoder.decode(-258251922756204L));
        summaryBuilder.append(maxDate);

        if (totalPerCurrency.size() > 0) {
            // The totals come from a HashMap, which has no fixed order, so with several symbols
            // the order of the parts can vary between calls.
            for (String currencySymbol : totalPerCurrency.keySet()) {
                summaryBuilder.append(strings.StringDecoder.decode(-258281987527276L));
                summaryBuilder.append(LanguageManager.getString(strings.StringDecoder.decode(-258273397592684L)));
                summaryBuilder.append(strings.StringDecoder.decode(-258234742887020L));
                summaryBuilder.append(totalPerCurrency.get(currencySymbol));
                summaryBuilder.append(strings.StringDecoder.decode(-258196088181356L));
                summaryBuilder.append(currencySymbol);
            }
        } else {
            summaryBuilder.append(strings.StringDecoder.decode(-258187498246764L));
            summaryBuilder.append(LanguageManager.getString(strings.StringDecoder.decode(-258213268050540L)));
            summaryBuilder.append(strings.StringDecoder.decode(-258174613344876L));
        }

        summary = summaryBuilder.toString();
    }

    /**
     * The header and filter rows are always present; expense rows follow only when a settlement
     * exists, which start guarantees.
     */
    private ArrayList<ExpenseItem> buildItems() {
        ArrayList<ExpenseItem> expenseItems = new ArrayList<>();
        // item types: 1 header, 2 filters, 3 expense row
        expenseItems.add(new ExpenseItem(1, settlement));
        expenseItems.add(new ExpenseItem(2, null));
        if (settlement != null) {
            for (Expense item : expenses) {
                expenseItems.add(new ExpenseItem(3, item));
            }
        }
        return expenseItems;
    }

    @Override
    public void start() {

        // A new Settlement is used when restoreState found none, so onExpensesReceived and save
        // always have an id and a name to read.
        if (settlement == null) settlement = new Settlement();
        view.setupList();
        view.setupSaveButton();
        model.loadExpenses(0, strings.StringDecoder.decode(-257513188381292L));
        // Runs without waiting for the reply, so the header and filter rows show while the request
        // is in flight.
        updateList();
    }

    @Override
    public void onExpensesReceived(ExpenseResponse response, int type) {
        if (type == 0) {
            expenses.addAll(response.getExpenses());
            if(!TextUtils.isEmpty(settlement.getId())) {
                model.loadExpenses(2, settlement.getId());
            } else {
                updateList();
            }
        } else {
            for (Expense expense: response.getExpenses()) {
                expense.setCheck(true);
            }
            selectedExpenses.addAll(response.getExpenses());
            expenses.addAll(0,response.getExpenses());
            updateList();
        }
    }

    @Override
    public void save() {
        String name = settlement.getName();
        model.saveSettlement(settlement.getId(), name, selectedExpenses);
    }

    /**
     * Returns date when the current bound is empty or still the decoded marker; otherwise returns
     * whichever of the two DateUtils.isBefore ranks earlier under the decoded pattern.
     */
    private String pickEarliestDate(String viewDate, String date) {
        if (TextUtils.isEmpty(viewDate) || strings.StringDecoder.decode(-258110188835436L).equals(viewDate)) return date;
        return DateUtils.isBefore(date, viewDate, strings.StringDecoder.decode(-258101598900844L)) ? date : viewDate;
    }

    /**
     * Same rule as pickEarliestDate, but keeps whichever date DateUtils.isAfter ranks later.
     */
    private String pickLatestDate(String viewDate, String date) {
        if (TextUtils.isEmpty(viewDate) || strings.StringDecoder.decode(-258123073737324L).equals(viewDate)) return date;
        return DateUtils.isAfter(date, viewDate, strings.StringDecoder.decode(-258114483802732L)) ? date : viewDate;
    }

    @Override
    public void showMessage(String text) {
        view.showLoadingMessage(text);
    }

    @Override
    public void restoreState(Bundle data) {
        if (data != null) {
            settlement = (Settlement) data.getSerializable(strings.StringDecoder.decode(-257534663217772L));
        }
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void showSettlement(Settlement settlement) {
        view.returnSettlement(settlement);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
