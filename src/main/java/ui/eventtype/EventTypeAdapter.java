/*
 * Lists event types in a RecyclerView, each row showing a title, an icon badge loaded from a URL,
 * and a check mark when the row's id matches the selected type. Every row root carries its
 * EventType as a tag and shares one click listener, so the listener reads the clicked item with
 * View.getTag. The item list is kept by reference.
 */
package ui.eventtype;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.util.GlideHelper;
import app.util.UrlTemplates;

import databinding.LocationItemBinding;

import strings.StringDecoder;

public class EventTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private final ArrayList<EventType> items;
    /**
     * May be null. In that case onBindViewHolder leaves each check mark's visibility as inflated.
     */
    private final EventType selected;
    private View.OnClickListener listener;

    public EventTypeAdapter(Context context, ArrayList<EventType> items,
                            EventType selected, View.OnClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        EventType item = items.get(position);
        // The tag is what the shared click listener reads back to learn which item was tapped.
        viewHolder.setTag(item);
        viewHolder.title.setText(item.getTitle());
        // Expects the container's inflated background to be a GradientDrawable. Color.parseColor
        // must accept the item's color string (for example "#RRGGBB"), or it throws
        // IllegalArgumentException.
        GradientDrawable drawable = (GradientDrawable) viewHolder.container.getBackground();
        if (!TextUtils.isEmpty(item.getColor())) {
            drawable.setColorFilter(Color.parseColor(item.getColor()), PorterDuff.Mode.SRC_ATOP);
        }
        viewHolder.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        if (context != null) {
            // Glide loads with the application context. The icon URL is first passed through
            // UrlTemplates.rewriteUrls.
            GlideHelper.getAppRequestManager(context.getApplicationContext()).
                    load(UrlTemplates.rewriteUrls(item.getIconUrl(), StringDecoder.decode(-518123213967980L)))
                    .into(viewHolder.icon);

        }

        // An empty icon URL hides the whole badge container.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            viewHolder.container.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
        }

        viewHolder.check.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        if (selected != null) {
            // Compares by id, not by object identity, so a selected type built from saved state
            // still matches the loaded item.
            if (item.getId().equals(selected.getId())) {
                viewHolder.check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.check.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocationItemBinding binding = LocationItemBinding.inflate(inflater, parent, false);
        // One listener is shared by every row root, which is the same view that setTag marks.
        binding.getRoot().setOnClickListener(listener);
        return new ViewHolder(binding);
    }

    /**
     * Returns the list the adapter displays, not a copy.
     */
    public ArrayList<EventType> getItems() {
        return items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View root;
        LinearLayout container;
        ImageView icon;
        TextView title;
        ImageView check;

        public ViewHolder(LocationItemBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            container = binding.container;
            icon = binding.icon;
            title = binding.title;
            check = binding.check;
        }

        public void setTag(Object tag) {
            root.setTag(tag);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
