/*
 * Shows a list of day counters in a RecyclerView. Each row is inflated from a generated view
 * binding into a holder that keeps its title, icon, value, subtitle and arrow views. Filling a row
 * is handed to one item binder, taken from a registry built in the constructor. setData swaps the
 * whole list later and redraws every row.
 */
package app.counters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.DaysCounter;
import com.valtevel.woworker.customviews.TextViewCF;

import app.model.UserSession;
import app.story.binder.BinderRegistry;
import app.story.binder.ItemBinder;

import java.util.ArrayList;

import images.ImageLoader;

import app.databinding.CounterContentBinding;
import app.databinding.CounterItemBinding;

public class CounterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not final because setData replaces the whole list; getItemCount and onBindViewHolder always
     * read whichever list is current.
     */
    private ArrayList<DaysCounter> counters;
    private final BinderRegistry delegateManager;

    public CounterAdapter(Activity activity, ArrayList<DaysCounter> items, UserSession userSession) {
        this.counters = items;
        ImageLoader imageLoader = new ImageLoader(activity);
        // The registry gets this adapter's own image loader and the session, with null as its
        // second argument.
        delegateManager = new BinderRegistry(activity, null, imageLoader, userSession);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CounterViewHolder) holder).tagItem();
        DaysCounter item = counters.get(position);
        // Every position uses the binder registered under 6, and getItemViewType is not
        // overridden, so all rows share one layout. If no binder is found, the row is not bound
        // and keeps whatever a recycled holder showed before.
        ItemBinder binder = delegateManager.getBinder(6);
        if (binder != null) {
            binder.bindItem(item, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CounterItemBinding binding = CounterItemBinding.inflate(inflater, parent, false);
        return new CounterViewHolder(binding);
    }

    public void setData(ArrayList<DaysCounter> counters) {
        this.counters = counters;
        // Keeps the given list reference instead of copying it and redraws every row, since no
        // difference between the lists is computed.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return counters.size();
    }

    public static class CounterViewHolder extends RecyclerView.ViewHolder {

        public TextViewCF titleView;
        public ImageView iconView;
        public TextViewCF valueView;
        public TextViewCF subtitleView;
        public ImageView arrowView;

        public CounterViewHolder(CounterItemBinding binding) {
            super(binding.getRoot());
            CounterContentBinding content = binding.content;
            titleView = content.title;
            iconView = content.icon;
            valueView = content.value;
            subtitleView = content.subtitle;
            arrowView = binding.arrow;
        }

        public void tagItem() {
            itemView.setTag(this);
        }
    }
}
