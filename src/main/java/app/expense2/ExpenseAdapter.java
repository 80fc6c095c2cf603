/*
 * Binds a mixed list of ExpenseItem rows: view type 2 becomes an expense card and any other type
 * becomes the filter header. Row clicks and the header's two actions are forwarded to the
 * listener. setData swaps the list and redraws everything; setFilter only stores the filter for
 * the next header bind.
 */
package app.expense2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.model.BaseDataSource;

import com.valtevel.woworker.beans.Expense;

import java.util.ArrayList;

import app.ui.holder.FilterViewHolder;

import app.databinding.ItemFilterBinding;
import databinding.ItemSettlementBinding;

public class ExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FilterViewHolder.ActionListener {
    /**
     * Each entry's type drives the view type; entries of type 2 must carry an Expense as their
     * data.
     */
    private ArrayList<ExpenseItem> items;
    private final ExpenseAdapterListener listener;
    /**
     * Null until setFilter is called; passed to the filter header on every bind.
     */
    private BaseDataSource currentFilter = null;
    public ExpenseAdapter(
            ArrayList<ExpenseItem> items,
            ExpenseAdapterListener listener
    ) {
        this.items = items;
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 is an expense row, any other type the filter header
        if (viewType == 2) {
            return new ExpenseViewHolder(
                    ItemSettlementBinding.inflate(
                            LayoutInflater.from(parent.getContext()),
                            parent,
                            false
                    )
            );
        } else {
            return new FilterViewHolder(
                    ItemFilterBinding.inflate(
                            LayoutInflater.from(parent.getContext()),
                            parent,
                            false
                    )
            );
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterViewHolder) {
            ((FilterViewHolder) holder).bind(this, currentFilter);
        } else {
            ExpenseViewHolder expenseViewHolder = (ExpenseViewHolder) holder;
            // The holder class follows the view type, so reaching this branch means the data is an
            // Expense.
            Expense expense = (Expense) items.get(position).getData();
            expenseViewHolder.bind(expense, true);
            // The listener is set again on every bind, so a recycled row reports the expense it
            // now shows.
            expenseViewHolder.itemView.setOnClickListener(view -> {
                onItemClick(expense, view);
            });
        }
    }
    public void setData(ArrayList<ExpenseItem> items) {
        this.items = items;
        // Redraws every row, including the filter header.
        notifyDataSetChanged();
    }
    private void onItemClick(Expense expense, View view) {
        listener.onExpenseClick(expense);
    }
    public void setFilter(BaseDataSource filter) {
        // No notify here; the header shows the new filter only when it is bound again.
        this.currentFilter = filter;
    }
    @Override
    public void onPrimaryClick(View view) {
        // Reports the stored filter as it stands, not a changed one.
        listener.onFilterChanged(currentFilter);
    }
    @Override
    public void onSecondaryClick() {
        listener.onListRefresh();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }
    public interface ExpenseAdapterListener {
        void onExpenseClick(Expense expense);
        void onListRefresh();
        void onFilterChanged(BaseDataSource filter);
    }
}
