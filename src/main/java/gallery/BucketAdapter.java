/*
 * Fills a grid with album buckets, one cell per bucket showing its name and a thumbnail loaded
 * through GlideHelper from the bucket's first media path. A cell is inflated only when the grid
 * passes none to recycle. Its ViewHolder rides in the view's tag, so later calls skip the view
 * lookups.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevel.woworker.beans.Bucket;
import com.valtevel.woworker.utils.SquareImageView;

import java.util.List;

import app.util.GlideHelper;

import databinding.BucketItemBinding;

public class BucketAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference as passed; getCount and getView read it directly.
     */
    private final List<Bucket> buckets;

    public BucketAdapter(Context context, List<Bucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            BucketItemBinding binding = BucketItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            view = binding.getRoot();
            holder = new ViewHolder(binding);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Glide gets the application context; with no context, only the title is set.
        if (context != null) {
            GlideHelper.getAppRequestManager(context.getApplicationContext())
                    .load(buckets.get(position).getFirstImageContainedPath())
                    .into(holder.thumbnail);
        }
        holder.title.setText(buckets.get(position).getName());

        return view;
    }

    /**
     * Clase estática ViewHolder
     */
    public static class ViewHolder {
        /**
         * Bound once from the binding when the cell is first inflated.
         */
        SquareImageView thumbnail;
        TextView title;

        /**
         * Constructor de la clase ViewHolder
         */
        public ViewHolder(BucketItemBinding binding) {
            this.thumbnail = binding.bucketImage;
            this.title = binding.bucketName;
        }

    }
}
