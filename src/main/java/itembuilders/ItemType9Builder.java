/*
 * Builds the counters page of a type-9 category from its area and category. The listener is not
 * passed on.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.counters.CounterFragment;

/**
 * Type 9: the category's counters.
 */
public class ItemType9Builder extends ItemBuilder {

    public ItemType9Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // The argument order is area first, then category.
        return CounterFragment.newInstance(area, category);
    }
}
