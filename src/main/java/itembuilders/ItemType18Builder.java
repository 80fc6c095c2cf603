package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.wiki.categories.CategoryListFragment;

/**
 * Wiki categories (types 18 and 19): the list of type-18 wikis; a tap opens the wiki.
 */
public class ItemType18Builder extends ItemBuilder {

    public ItemType18Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // Uses the same list fragment and wiring as the type 1 and 16 builders; only the category
        // handed in differs.
        CategoryListFragment fragment = CategoryListFragment.newInstance(category, area);
        fragment.setListener(listener);
        return fragment;
    }
}
