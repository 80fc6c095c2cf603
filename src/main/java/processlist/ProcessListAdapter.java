/*
 * Feeds a RecyclerView with a filter header at position 0, followed by one row per process of the
 * current tab. Process rows forward taps and long presses to listeners supplied by the presenter.
 * For taps, the process travels in the row view's tag. The header's two actions are forwarded to
 * the filter and clear-filter listeners. updateData swaps the list and tab and redraws everything,
 * while setFilter only stores the value that the header receives on its next bind.
 */
package processlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.model.BaseDataSource;
import app.databinding.ItemFilterBinding;
import app.databinding.ItemProcessBinding;
import app.ui.holder.FilterViewHolder;
import app.ui.holder.ProcessViewHolder;

import java.util.ArrayList;

public class ProcessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FilterViewHolder.ActionListener {

    /**
     * Replaced as a whole by updateData; the adapter keeps the caller's list rather than a copy.
     */
    private ArrayList<com.valtevel.woworker.beans.Process> processes;
    /**
     * Tab index from the presenter; the value 1 turns off row taps in onBindViewHolder.
     */
    private int tabType;
    private final View.OnClickListener onItemClickListener;
    private final View.OnClickListener onItemLongClickListener;
    private final boolean showFilterHeader;
    private final View.OnClickListener onFilterClickListener;
    private final View.OnClickListener onClearFilterClickListener;
    private BaseDataSource filter = null;

    public ProcessListAdapter(ArrayList<com.valtevel.woworker.beans.Process> processesList, int tabIndex, View.OnClickListener itemClickListener, View.OnClickListener itemLongClickListener, boolean enableFilterHeader, View.OnClickListener filterClickListener, View.OnClickListener clearFilterClickListener) {
        this.processes = processesList;
        this.tabType = tabIndex;
        this.onItemClickListener = itemClickListener;
        this.onItemLongClickListener = itemLongClickListener;
        this.showFilterHeader = enableFilterHeader;
        this.onFilterClickListener = filterClickListener;
        this.onClearFilterClickListener = clearFilterClickListener;
    }

    /**
     * The listener receives only the View, so the process is put in its tag first and the
     * presenter reads it back from there.
     */
    private void dispatchItemClick(com.valtevel.woworker.beans.Process process, View itemView) {
        itemView.setTag(process);
        onItemClickListener.onClick(itemView);
    }

    public void updateData(ArrayList<com.valtevel.woworker.beans.Process> processes, int tabType) {
        this.processes = processes;
        this.tabType = tabType;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterViewHolder) {
            FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
            filterViewHolder.bind(this, filter);
        } else {
            ProcessViewHolder processViewHolder = (ProcessViewHolder) holder;
            // Position 0 is the filter header
            com.valtevel.woworker.beans.Process processItem = processes.get(position - 1);
            processViewHolder.bind(processItem, tabType, onItemLongClickListener, showFilterHeader);
            // Recycled holders keep the listener from their previous bind, so tab 1 must clear it
            // explicitly; merely not setting one would leave a stale tap target.
            if (tabType != 1) {
                processViewHolder.itemView.setOnClickListener(v -> dispatchItemClick(processItem, v));
            } else {
                processViewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            ItemFilterBinding filterBinding = ItemFilterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FilterViewHolder(filterBinding);
        } else {
            ItemProcessBinding processItemBinding = ItemProcessBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ProcessViewHolder(processItemBinding);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header (type 0), which onCreateViewHolder turns into a
        // FilterViewHolder; every other row gets a ProcessViewHolder.
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    /**
     * Does not redraw by itself; the presenter reloads the tab right after, and that rebinds the
     * header with the new value.
     */
    public void setFilter(BaseDataSource filter) {
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 3 processes give 4 rows and row 3 shows
        // processes.get(2).
        return processes.size() + 1;
    }

    @Override
    public void onPrimaryClick(View v) {
        onFilterClickListener.onClick(v);
    }

    @Override
    public void onSecondaryClick() {
        // The clear-filter listener is called with null instead of a view.
        onClearFilterClickListener.onClick(null);
    }
}
