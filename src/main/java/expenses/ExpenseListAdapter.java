/*
 * RecyclerView adapter for a settlement screen that mixes three row kinds, chosen by each
 * ExpenseItem's type: 1 is the settlement form, 2 is a counter of checked expenses, and any other
 * type is an expense. checkedCount is recounted from the list on construction, on setData and
 * after each toggle. Tapping an expense flips its check flag, tells the listener, updates that
 * row's icon and refreshes the first two rows so the counter shows the new total.
 */
package expenses;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.expense2.ExpenseItem;

import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.Settlement;

import java.util.ArrayList;

import databinding.ItemExpenseBinding;
import databinding.ItemSettlementBinding;

public class ExpenseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the settlement subtitle and is told of every check change.
     */
    ExpenseListener listener;
    private ArrayList<ExpenseItem> items;
    /**
     * Number of type 3 items whose expense is checked; the counter row displays it.
     */
    private int checkedCount;

    public interface ExpenseListener{
        String getLabel();
        void onExpenseChecked(Expense expense);
    }

    public ExpenseListAdapter(ArrayList<ExpenseItem> items, ExpenseListener listener){
        this.items = items;
        recountChecked();

        this.listener = listener;
    }

    /**
     * Casts the data of type 3 items to Expense. Only type 3 is counted, even though
     * onCreateViewHolder builds expense rows for any type other than 1 and 2.
     */
    private void recountChecked(){
        checkedCount = 0;
        for(ExpenseItem item : items){
            // view type 3 holds an expense
            if(item.getType() == 3 && ((Expense) item.getData()).isCheck()){
                checkedCount++;
            }
        }
    }

    private void toggleCheck(Expense expense, ExpenseViewHolder holder){
        // The flag is flipped before the listener and the recount run, so both see the new state.
        expense.setCheck(!expense.isCheck());
        listener.onExpenseChecked(expense);
        recountChecked();
        holder.updateCheck(expense);
        // Refreshes positions 0 and 1 only, so the counter updates only when it sits in one of
        // those positions.
        notifyItemRangeChanged(0, 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SettlementViewHolder) {
            ((SettlementViewHolder) holder).bindSettlement(
                    (Settlement) items.get(position).getData(),
                    listener.getLabel()
            );
        }
        else if(holder instanceof CounterViewHolder){
            ((CounterViewHolder) holder).bindCount(checkedCount);
        }
        else if(holder instanceof ExpenseViewHolder) {
            ExpenseViewHolder expenseViewHolder = (ExpenseViewHolder) holder;
            Expense expense = (Expense) items.get(position).getData();

            expenseViewHolder.bind(expense);
            // The listener is set again on every bind so that a recycled holder toggles the
            // expense now bound, not an earlier one.
            expenseViewHolder.itemView.setOnClickListener(
                    (view) -> onItemClick(expense, expenseViewHolder, view)
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: settlement title, 2: checked counter, anything else: expense
        if(viewType == 1){
            ItemSettlementBinding itemBinding = ItemSettlementBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new SettlementViewHolder(itemBinding);
        }
        else if(viewType == 2){
            return new CounterViewHolder(parent.getContext());
        }
        else {
            ItemExpenseBinding itemBinding = ItemExpenseBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new ExpenseViewHolder(itemBinding);
        }
    }

    private void onItemClick(Expense expense, ExpenseViewHolder viewHolder, View v){
        toggleCheck(expense, viewHolder);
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
     * Swaps in the new list, recounts before the full refresh so the counter row shows the new
     * total.
     */
    public void setData(ArrayList<ExpenseItem> expenses) {
        this.items = expenses;
        recountChecked();
        notifyDataSetChanged();
    }
}
