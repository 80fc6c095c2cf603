/*
 * Builds the list of areas beneath the given area, for the groups and conversations areas, keyed
 * only by that area's id.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.areas.CompanyAreasFragment;

/**
 * The groups (-5) and conversations (-8) areas: the list of areas under it.
 */
public class ItemTypeMinus5Builder extends ItemBuilder {

    public ItemTypeMinus5Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // area must be non-null because its id is read here. newInstance is called on a newly
        // constructed CompanyAreasFragment.
        return new CompanyAreasFragment().newInstance(area.getId());
    }
}
