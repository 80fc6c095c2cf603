/*
 * Drives a RecyclerView over a mixed list of ExpenseItem rows. Each item's getType sets the view
 * type, and onCreateViewHolder turns that type into a layout and holder. onBindViewHolder then
 * casts the item's data to Expense or ChangeLog according to the holder's class. Action rows share
 * the single ActionListener given to the constructor, and setData swaps the whole list.
 */
package app.expense.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.ChangeLog;
import com.valtevel.woworker.beans.Expense;

import app.expense2.ExpenseItem;
import app.expense2.ExpenseViewHolder;

import java.util.ArrayList;

import databinding.ChangeLogItemBinding;
import databinding.ExpenseItemBinding;
import bindings.ExpenseActionsBinding;

public class ExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and read directly by getItemCount and getItemViewType, so it must not be
     * null.
     */
    private ArrayList<ExpenseItem> items;
    private final ActionListener listener;

    public ExpenseAdapter(ArrayList<ExpenseItem> items, ActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExpenseViewHolder) {
            ExpenseViewHolder viewHolder = (ExpenseViewHolder) holder;
            viewHolder.bind((Expense) items.get(position).getData(), false);
        } else if (holder instanceof ExpenseActionsHolder) {
            ExpenseActionsHolder actionsHolder = (ExpenseActionsHolder) holder;
            actionsHolder.bind((Expense) items.get(position).getData());
            // The listener is set after bind, which works because the buttons read it only when
            // clicked.
            actionsHolder.setActionListener(listener);
        } else {
            // Any holder that is neither of the first two is cast to ChangeLogHolder, so the
            // item's data must be a ChangeLog or the cast throws ClassCastException.
            ChangeLogHolder logHolder = (ChangeLogHolder) holder;
            logHolder.bind((ChangeLog) items.get(position).getData());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType: type 1 inflates an expense card, type 2 an
        // action row, and any other value, including 0, a change log row.
        if (viewType == 1) {
            ExpenseItemBinding binding = ExpenseItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ExpenseViewHolder(binding);
        } else if (viewType == 2) {
            ExpenseActionsBinding binding = ExpenseActionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ExpenseActionsHolder(binding);
        } else {
            ChangeLogItemBinding binding = ChangeLogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ChangeLogHolder(binding);
        }
    }

    public void setData(ArrayList<ExpenseItem> items) {
        this.items = items;
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Callback interface for expense action button clicks.
     */
    public interface ActionListener {
        /**
         * Most callbacks receive a decoded action string from ExpenseActionsHolder; onShare
         * receives none.
         */
        void onEdit(String action);
        void onDelete(String action);
        void onShare();
        void onApprove(String action);
        void onReject(String action);
        void onView(String action);
    }
}
