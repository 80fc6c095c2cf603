/*
 * Backs a grid of image files: each cell loads its file's path as a thumbnail and shows a check
 * overlay when that ImagePath is checked. The list is held by reference, so changes the caller
 * makes to it or to its checked flags appear once the grid redraws.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtevel.woworker.beans.ImagePath;

import java.util.List;

import app.util.GlideHelper;

import databinding.GalleryItemBinding;

/**
 * Grid of gallery files for the selector; a checked file is drawn under a tinted overlay. Holds
 * the caller's list by reference, like BucketAdapter.
 */
public class GalleryAdapter extends android.widget.BaseAdapter {

    private final Context context;
    private final List<ImagePath> images;

    public GalleryAdapter(Context context, List<ImagePath> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a file, and changes when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GalleryItemBinding binding;
        // On first use the cell is inflated and its binding stored in the view's tag; a recycled
        // view reuses that binding instead of looking its children up again.
        if (view == null) {
            binding = GalleryItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            binding = (GalleryItemBinding) view.getTag();
        }

        ImagePath image = images.get(position);
        // The load runs on every bind, including recycled cells, so each cell is given this
        // position's thumbnail rather than keeping an earlier one.
        GlideHelper.getAppRequestManager(context.getApplicationContext())
                .load(image.getPath())
                .into(binding.thumbnail);
        // The overlay is set both ways on every bind because a recycled cell may still show the
        // checked state of another file.
        binding.checkOverlay.setVisibility(image.isChecked() ? View.VISIBLE : View.GONE);

        return view;
    }
}
