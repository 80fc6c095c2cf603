/*
 * Shows a settlement list as a RecyclerView whose rows are ExpenseItem values, either a filter row
 * or a settlement row, chosen by each item's type. Clicks on a settlement row, and on the filter
 * row's two actions, are forwarded to the AdapterListener, and filter requests carry the current
 * filter. setData and setFilter replace state and redraw every row.
 */
package com.valtevel.woworker.ui.profile.expenses.settlements_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.model.BaseDataSource;
import app.expense2.ExpenseItem;

import com.valtevel.woworker.beans.Settlement;

import java.util.ArrayList;

import settlements.SettlementViewHolder;

import app.ui.holder.FilterViewHolder;

import app.databinding.ItemFilterBinding;
import app.databinding.ItemSettlementBinding;

public class SettlementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FilterViewHolder.ActionListener {

    /**
     * Implemented by the list presenter to open a settlement, open the filter screen with the
     * current filter, or clear the filter.
     */
    public interface AdapterListener {

        void onSettlementSelected(Settlement settlement);
        void onFilterRequested(BaseDataSource filter);
        void onFilterCleared();

    }

    private final AdapterListener listener;
    /**
     * Null means no filter; whatever is held here is handed to the filter row on every bind.
     */
    private BaseDataSource filter = null;
    private ArrayList<ExpenseItem> items;

    public SettlementListAdapter(ArrayList<ExpenseItem> items, AdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setData(ArrayList<ExpenseItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setFilter(BaseDataSource filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    @SuppressWarnings("PMD.SwitchDensity")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 2 gives a settlement row; every other type, including the type 1 header the
        // presenter adds, gives a filter row.
        if (viewType == 2) {
            ItemSettlementBinding binding = ItemSettlementBinding.inflate(inflater, parent, false);
            return new SettlementViewHolder(binding);
        } else {
            ItemFilterBinding binding = ItemFilterBinding.inflate(inflater, parent, false);
            return new FilterViewHolder(binding);
        }
    }

    @SuppressWarnings("PMD.SwitchDensity")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class, not the item type. A settlement row casts its
        // item's data to Settlement, so a type 2 item must carry one.
        if (holder instanceof FilterViewHolder) {
            FilterViewHolder viewHolder = (FilterViewHolder) holder;
            viewHolder.bind(this, filter);
        } else {
            SettlementViewHolder viewHolder = (SettlementViewHolder) holder;
            Settlement settlement = (Settlement) items.get(position).getData();
            viewHolder.bind(settlement, true);
            // The click listener is set again on each bind, so a recycled row opens the settlement
            // it currently shows.
            viewHolder.itemView.setOnClickListener(view -> onItemClick(settlement, view));
        }
    }

    private void onItemClick(Settlement settlement, @SuppressWarnings("UnusedParameters") View view) {
        listener.onSettlementSelected(settlement);
    }

    @Override
    public void onPrimaryClick(@SuppressWarnings("UnusedParameters") View view) {
        listener.onFilterRequested(filter);
    }

    @Override
    public void onSecondaryClick() {
        listener.onFilterCleared();
    }

    @Override
    public int getItemCount() {
        // Counts the header as well: three settlements make four items, with the filter row at
        // position 0.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

}
