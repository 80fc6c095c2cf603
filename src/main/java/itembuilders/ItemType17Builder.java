/*
 * Builds the process list for a type-17 category. None of the area, the category or the listener
 * reaches the fragment.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import processlist.ProcessListFragment;

/**
 * Type 17: the process list, unfiltered.
 */
public class ItemType17Builder extends ItemBuilder {

    public ItemType17Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // Every type-17 tab therefore gets the same page, whatever area it belongs to.
        return ProcessListFragment.newInstance(null);
    }
}
