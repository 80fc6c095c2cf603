package category;

import android.view.View;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;

/**
 * The list operations a category content screen calls on its adapter, whatever the adapter shows.
 */
public interface BaseCategoryAdapter {
    void refresh();

    boolean hasMore();

    /**
     * Takes a raw list. The element type depends on the adapter behind it.
     */
    void setItems(ArrayList items);

    int getItemCount();

    void showStory(Story story);

    void setLoading(boolean isLoad);

    void setOnClickListener(View.OnClickListener onClickListener);

    /**
     * Maps an item's id to its row position.
     */
    int getPositionOf(String id);

    void filterByCategory(Category newFilter);
}
