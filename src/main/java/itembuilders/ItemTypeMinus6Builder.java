/*
 * Builds an area's members list from the area alone. The category and the listener are not used.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.coworkers.CoworkerListFragment;

/**
 * Type -6: the area's members.
 */
public class ItemTypeMinus6Builder extends ItemBuilder {

    public ItemTypeMinus6Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // Only the area is passed, so the page depends on nothing else this builder holds.
        return CoworkerListFragment.newInstance(area);
    }
}
