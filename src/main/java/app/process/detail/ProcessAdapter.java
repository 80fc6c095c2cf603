/*
 * Feeds a RecyclerView with a header row for the whole process at position 0, followed by one row
 * per ProcessStep. View type 1 builds a ProcessViewHolder bound to the process. Type 2 builds a
 * ProcessActionViewHolder bound to one step, the process's blocked flag and the two click
 * listeners the owner passes in. update replaces both the process and the list and redraws every
 * row.
 */
package app.process.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.process.ProcessStep;

import java.util.ArrayList;

import app.databinding.ItemProcessBinding;
import databinding.ItemBinding;
import processlist2.ProcessActionViewHolder;
import app.ui.holder.ProcessViewHolder;

public class ProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private com.valtevel.woworker.beans.Process process;
    private ArrayList<ProcessStep> items;
    private final View.OnClickListener onItemClick;
    private final View.OnClickListener onButtonClick;

    public ProcessAdapter(com.valtevel.woworker.beans.Process process,
                          ArrayList<ProcessStep> items,
                           View.OnClickListener onItemClick,
                          View.OnClickListener onButtonClick) {
        this.process = process;
        this.items = items;
        this.onItemClick = onItemClick;
        this.onButtonClick = onButtonClick;
    }

    public void update(com.valtevel.woworker.beans.Process process, ArrayList<ProcessStep> items) {
        this.process = process;
        this.items = items;
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged();
    }

    // One header row followed by the action rows
    @Override
    public int getItemCount() {
        // An empty list still shows the header, and items must be non-null.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            ItemProcessBinding binding = ItemProcessBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ProcessViewHolder(binding);
        } else {
            ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ProcessActionViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProcessViewHolder) {
            ((ProcessViewHolder) holder).bind(process);
        } else {
            // Adapter position 1 maps to items index 0 because the header takes position 0.
            ProcessStep item = items.get(position - 1);
            ProcessActionViewHolder viewHolder = (ProcessActionViewHolder) holder;
            // process must be non-null here, since isBlocked is called on it.
            viewHolder.bind(item, process.isBlocked(), onItemClick, onButtonClick);

        }
    }
}
