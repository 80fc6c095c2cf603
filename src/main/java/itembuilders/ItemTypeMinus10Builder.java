/*
 * Builds the survey tabs page of the surveys area. TabsFragment.newInstance takes no arguments, so
 * the area, the category and the listener all go unused.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import tabs.TabsFragment;

/**
 * The surveys area (-10): the survey feeds in their tabs.
 */
public class ItemTypeMinus10Builder extends ItemBuilder {

    public ItemTypeMinus10Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        return TabsFragment.newInstance();
    }
}
