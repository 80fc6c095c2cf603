/*
 * Shows a settlement's detail in a RecyclerView built from ExpenseItem rows, each carrying a type
 * and a data object. getItemViewType returns the row's type, onCreateViewHolder picks the holder
 * for it, and onBindViewHolder casts the row data to match that holder, so a type 1 or 2 row must
 * carry a Settlement and any other row a ChangeLog. Clicks are passed to a DetailAdapterListener
 * rather than handled here.
 */
package settlementdetaillist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ChangeLog;
import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.customviews.button_happy.ButtonView;

import java.util.ArrayList;

import app.databinding.ExpenseItemBinding;
import app.expense.list.ChangeLogHolder;
import app.expense2.ExpenseItem;
import app.util.LanguageManager;

import bindings.ExpenseActionsBinding;
import databinding.ChangeLogItemBinding;

import settlements.SettlementViewHolder;

import strings.StringDecoder;

/**
 * Rows of one settlement's detail: type 1 the settlement summary, type 2 its action buttons, any
 * other type a change log entry.
 */
public class SettlementDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not final because setData swaps in a new list; the adapter holds the caller's list itself,
     * so changing that list from outside needs a notify call afterwards.
     */
    private ArrayList<ExpenseItem> items;
    private final DetailAdapterListener listener;

    public SettlementDetailAdapter(ArrayList<ExpenseItem> items, DetailAdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A type with no case of its own, such as 0 or 3, falls through to the change log holder.
        if (viewType == 1) {
            return new SettlementViewHolder(ExpenseItemBinding.inflate(inflater, parent, false));
        } else if (viewType == 2) {
            return new ActionsHolder(ExpenseActionsBinding.inflate(inflater, parent, false));
        } else {
            return new ChangeLogHolder(ChangeLogItemBinding.inflate(inflater, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below has to match the holder: a Settlement in a ChangeLogHolder row would
        // throw ClassCastException.
        Object data = items.get(position).getData();
        if (holder instanceof SettlementViewHolder) {
            ((SettlementViewHolder) holder).bind((Settlement) data, false);
            // Tapping the summary opens the expenses of this settlement.
            holder.itemView.setOnClickListener(v -> listener.onInfoRequested());
        } else if (holder instanceof ActionsHolder) {
            ((ActionsHolder) holder).bind((Settlement) data);
        } else {
            ((ChangeLogHolder) holder).bind((ChangeLog) data);
        }
    }

    /**
     * Replaces the rows and redraws the whole list.
     */
    public void setData(ArrayList<ExpenseItem> items) {
        this.items = items;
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
     * The edit button opens the settlement; each action of the settlement gets its own button. A
     * manager's action asks for a comment first (warning), the owner's is sent after a confirm.
     */
    private class ActionsHolder extends RecyclerView.ViewHolder {
        private final ExpenseActionsBinding binding;

        ActionsHolder(ExpenseActionsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Settlement settlement) {
            // One color from resources, looked up on each bind, tints the edit button and every
            // action button alike.
            int color = binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1);
            // The status is already shown in the summary row.
            binding.statusText.setVisibility(View.GONE);

            // The edit button shows only when the user is not the settlement's manager; a manager
            // gets the comment-first action buttons below instead.
            binding.editButton.setVisibility(settlement.isSettlementManager() ? View.GONE : View.VISIBLE);
            binding.editButton.setText(LanguageManager.getString(StringDecoder.decode(-278747506692716L)));
            binding.editButton.setColorButton(color);
            binding.editButton.setClickListener(v -> listener.onDetailClicked());
            binding.approveButton.setVisibility(View.GONE);

            // Holders are recycled, so the buttons of the previous row are removed first.
            binding.buttonsContainer.removeAllViews();
            // One button per action string, in list order; the string is both the translation key
            // for the label and the value sent to the listener, and an empty list leaves the
            // container empty.
            for (String action : settlement.getActions()) {
                ButtonView button = new ButtonView(binding.getRoot().getContext());
                button.setText(LanguageManager.getString(action));
                button.setColorButton(color);
                button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // With two actions, for example, a manager gets two buttons that call onWarning
                // and any other user gets two that call onSubmitRequested, each with its own
                // action string.
                if (settlement.isSettlementManager()) {
                    button.setClickListener(v -> listener.onWarning(action));
                } else {
                    button.setClickListener(v -> listener.onSubmitRequested(action));
                }
                binding.buttonsContainer.addView(button);
            }
        }
    }

    /**
     * Receives clicks from the rows: onDetailClicked from the edit button, onInfoRequested from
     * the summary row, and onSubmitRequested or onWarning from an action button, with that
     * button's action string.
     */
    public interface DetailAdapterListener {
        void onDetailClicked();
        void onInfoRequested();
        void onSubmitRequested(String type);
        void onUpdateRequested(String type);
        void onWarning(String action);
    }
}
