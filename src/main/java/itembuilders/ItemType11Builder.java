/*
 * Builds the records page of a type-11 category from its category and area. The listener is not
 * passed on.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.wiki.records.RecordListFragment;

/**
 * Type 11: the category's records.
 */
public class ItemType11Builder extends ItemBuilder {

    public ItemType11Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // Category comes first and area second here, the reverse of the order used for the event
        // list.
        return RecordListFragment.newInstance(category, area);
    }
}
