package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.wiki.categories.CategoryListFragment;

/**
 * Types 1 and 14: the list of the category's type-1 subcategories; a tap opens the subcategory.
 */
public class ItemType1Builder extends ItemBuilder {

    public ItemType1Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // The listener is set on every build, since each call returns a new fragment. It hears the
        // taps that open a subcategory.
        CategoryListFragment fragment = CategoryListFragment.newInstance(category, area);
        fragment.setListener(listener);
        return fragment;
    }
}
