/*
 * Builds a CategoryListFragment for a type-16 category and its area, and passes the listener in so
 * that taps in the list reach the caller.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.wiki.categories.CategoryListFragment;

/**
 * Type 16: the list of its meeting-room (type 15) subcategories.
 */
public class ItemType16Builder extends ItemBuilder {

    public ItemType16Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        CategoryListFragment fragment = CategoryListFragment.newInstance(category, area);
        // The listener is attached before the fragment is returned, so the caller gets it already
        // wired.
        fragment.setListener(listener);
        return fragment;
    }
}
