/*
 * Shows a list of DashboardItem rows in a RecyclerView, with one inflated DashboardItemBinding per
 * view holder. The adapter keeps a reference to the caller's list, not a copy, so new contents
 * appear only after setData or a notify call. Each bind writes the title, subtitle, icon and click
 * listener from the item at that position.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.databinding.DashboardItemBinding;

import app.items.DashboardItem;

import java.util.ArrayList;

/**
 * Rows of the expenses dashboard; a tap on a row runs its item's listener.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemViewHolder> {
    /**
     * This is the list passed in by the caller, held by reference; getItemCount and
     * onBindViewHolder read it directly.
     */
    private ArrayList<DashboardItem> items;

    public MessageAdapter(ArrayList<DashboardItem> items) {
        this.items = items;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, with no per-item change animation.
     */
    public void setData(ArrayList<DashboardItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ItemViewHolder(DashboardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        DashboardItem item = items.get(position);
        holder.binding.title.setText(item.getTitle());
        holder.binding.subtitle.setText(item.getSubtitle());
        // An empty subtitle takes no room.
        holder.binding.subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
        holder.binding.icon.setImageResource(item.getIcon());
        // Holders are reused across positions, so the listener is set on every bind; otherwise a
        // recycled row would keep running the previous item's listener.
        holder.itemView.setOnClickListener(item.getListener());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final DashboardItemBinding binding;

        public ItemViewHolder(DashboardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
