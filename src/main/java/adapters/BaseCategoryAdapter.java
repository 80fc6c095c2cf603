package adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Category;

import java.util.ArrayList;

/**
 * A list of categories with one optional selected entry. updateItems swaps the list and redraws;
 * setSelection marks one category (null clears it) and redraws.
 */
public abstract class BaseCategoryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ArrayList<Category> items;
    protected Category selection;

    protected BaseCategoryAdapter(ArrayList<Category> items) {
        // A null list becomes an empty one, so getItemCount never needs a null check.
        this.items = items != null ? items : new ArrayList<>();
    }

    public void updateItems(ArrayList<Category> items) {
        this.items = items != null ? items : new ArrayList<>();
        // The old and new lists are not compared; every row is redrawn.
        notifyDataSetChanged();
    }

    public void setSelection(Category selection) {
        this.selection = selection;
        // Moving the mark can change any two rows, so all are redrawn.
        notifyDataSetChanged();
    }

    /**
     * A category counts as selected when its id equals the selection's id.
     */
    protected boolean isSelected(Category category) {
        // A null id never matches, not even another null id.
        return selection != null && category != null && selection.getId() != null
                && selection.getId().equals(category.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
