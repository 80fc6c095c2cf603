/*
 * Adapts a list of ComparativeItem to a RecyclerView. Each holder is an empty full-width
 * FrameLayout, and each bind replaces its content with a newly built CompareItemView for the item
 * at that position. setData swaps the list and redraws every row.
 */
package comparison;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.ComparativeItem;

import java.util.ArrayList;

/**
 * The rows of a comparison, one CompareItemView a person. A tap hands the row's ComparativeItem
 * to the listener as the view's tag. The rows look the same in both modes (1 a ticket period, 2 a
 * chosen month and year).
 */
public class CompareItemAdapter extends RecyclerView.Adapter<CompareItemAdapter.ItemHolder> {

    private final Activity activity;
    private ArrayList<ComparativeItem> items;
    private final View.OnClickListener listener;

    public CompareItemAdapter(Activity activity, ArrayList<ComparativeItem> items, int mode, View.OnClickListener listener) {
        this.activity = activity;
        // The list is kept by reference, so changes made to it show only after setData or a notify
        // call.
        this.items = items;
        this.listener = listener;
    }

    public void setData(ArrayList<ComparativeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ComparativeItem item = items.get(position);
        // A recycled holder still holds the previous row's view; clearing it first keeps exactly
        // one CompareItemView in each container.
        holder.container.removeAllViews();
        holder.container.addView(new CompareItemView(activity, item));
        // The tag is set on the container itself, which is the view the shared listener receives.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the container typed, so bind can refill it without casting itemView.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;

        ItemHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }
}
