/*
 * Binds a list of ExternalContent sections to RecyclerView rows and reports row taps to an
 * ItemClickListener. Each row shows an icon, a name and a background tinted white. The class
 * implements BaseCategoryAdapter, but only setItems and getItemCount act on data. The story,
 * loading, filter, refresh and click-listener methods do nothing, hasMore returns false and
 * getPositionOf returns 0. The list passed to the constructor is kept and changed in place by
 * setItems, so the caller's list and the adapter's list stay the same object.
 */
package app.webcontent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.TextViewCF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import strings.StringDecoder;
import app.util.UrlTemplates;
import images.ImageLoader;
import category.BaseCategoryAdapter;
import databinding.ItemBinding2;

class ExternalContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseCategoryAdapter {

    /**
     * Holds the views of one inflated ItemBinding2 row; itemRoot is the binding's root and is the
     * view that receives the row click listener.
     */
    public static class ExternalContentViewHolder extends RecyclerView.ViewHolder {
        private final View itemRoot;
        LinearLayout container;
        ImageView icon;
        TextViewCF title;

        public ExternalContentViewHolder(ItemBinding2 binding) {
            super(binding.getRoot());
            this.itemRoot = binding.getRoot();
            container = binding.container;
            icon = binding.icon;
            title = binding.title;
        }

        public View getItemRoot() {
            return itemRoot;
        }

        /**
         * Stores this holder as the row view's tag, so it can be fetched back from the view with
         * getTag.
         */
        public void setViewTag() {
            itemView.setTag(this);
        }
    }

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private ArrayList<ExternalContent> items;
    private final ItemClickListener clickListener;

    public interface ItemClickListener {
        void onItemClick(View v, ExternalContent item);
    }

    public ExternalContentAdapter(Context context,
                                  ArrayList<ExternalContent> items,
                                  ItemClickListener clickListener) {

        inflater = LayoutInflater.from(context);
        this.items = items;
        imageLoader = new ImageLoader(context);
        this.clickListener = clickListener;
    }

    @Override
    public void refresh() {
        // Do nothing here
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void setItems(ArrayList items) {
        // Compares the old and new contents as sets, so order and duplicates are ignored:
        // replacing [a, b] with [b, a] or [a, a, b] changes nothing and triggers no redraw. The
        // comparison relies on ExternalContent's equals and hashCode.
        Set<ExternalContent> itemsSet = new HashSet<>(this.items);
        Set<?> newItemsSet = new HashSet<>(items);
        if (!itemsSet.equals(newItemsSet)) {
            // Only when the sets differ is the list replaced and every row rebound through
            // notifyDataSetChanged.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void showStory(Story story) {
        // Not used here
    }

    @Override
    public void setLoading(boolean isLoad) {
        // Not used here
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Not used here
    }

    @Override
    public int getPositionOf(String id) {
        return 0;
    }

    @Override
    public void filterByCategory(Category newFilter) {
        // Not used here
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBinding2 itemBinding = ItemBinding2.inflate(inflater, parent, false);
        return new ExternalContentViewHolder(itemBinding);
    }

    private void handleItemClick(ExternalContent externalContent, View view) {
        clickListener.onItemClick(view, externalContent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ExternalContentViewHolder rows are bound; any other holder is left untouched.
        if (holder instanceof ExternalContentViewHolder) {
            ExternalContentViewHolder h = (ExternalContentViewHolder) holder;
            h.setViewTag();
            ExternalContent externalContent = items.get(position);
            // The lambda captures the item read at bind time, so a tap reports the item this row
            // showed when it was last bound.
            h.getItemRoot().setOnClickListener(view -> handleItemClick(externalContent, view));

            // The icon URL goes through UrlTemplates.rewriteUrls with a decoded string before
            // ImageLoader loads it into the row's icon.
            imageLoader.target(h.icon).load(UrlTemplates.rewriteUrls(externalContent.getIcon(), StringDecoder.decode(-496012722328172L)), true, true);
            // The container background must be a GradientDrawable, or this cast throws
            // ClassCastException; SRC_ATOP with white repaints it white on every bind.
            GradientDrawable shape = (GradientDrawable) h.container.getBackground();
            shape.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            h.title.setText(externalContent.getName());
        }
    }
}
