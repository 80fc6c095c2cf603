/*
 * Builds plain TextView rows in code for a RecyclerView of categories and binds each row to a
 * category's name. A row is styled bold in the primary colour when the base class reports its
 * category as selected. The item list and the isSelected check come from the BaseCategoryAdapter
 * superclass. This class creates and binds rows and passes clicks to an optional listener.
 */
package categoryadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import adapters.BaseCategoryAdapter;
import app.util.AppHelper;

/**
 * One row per category, showing its name; a click hands the category to the listener. The
 * selected category is shown bold in the primary colour.
 */
public class CategoryAdapter extends BaseCategoryAdapter<CategoryAdapter.CategoryHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    private final Context context;
    private final OnCategoryClickListener listener;

    /**
     * The categories go to the superclass, which holds them as items; listener may be null.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categories, OnCategoryClickListener listener) {
        super(categories);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built without an XML layout. RecyclerView.LayoutParams make the row fill the list's
        // width and wrap its text height.
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp converted to pixels, used on all four sides.
        int padding = AppHelper.dpToPx(16);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return new CategoryHolder(row);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final Category category = items.get(position);
        holder.title.setText(category.getName());
        // Both branches set the typeface and the colour, because a recycled row would otherwise
        // keep the bold style of an earlier selected category.
        if (isSelected(category)) {
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            holder.title.setTextColor(AppUtils.primaryColor);
        } else {
            holder.title.setTypeface(Typeface.DEFAULT);
            holder.title.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
        // The click hands over the category bound at this moment; the null check lets the adapter
        // work without a listener.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(category);
            }
        });
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title;

        CategoryHolder(TextView view) {
            super(view);
            // The row is itself the TextView, so title and itemView are the same view.
            this.title = view;
        }
    }
}
