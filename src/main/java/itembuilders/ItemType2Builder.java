/*
 * Builds the documentary page of a document category from the category and area, and wires the
 * listener in so that folder taps can be reported as categories.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.documentary.DocumentaryAreaFragment;

/**
 * Document categories (types 2 and 12): the category's documents; a folder opens as a category.
 */
public class ItemType2Builder extends ItemBuilder {

    public ItemType2Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // The third argument is always true for the categories this builder handles.
        DocumentaryAreaFragment fragment = DocumentaryAreaFragment.newInstance(category, area, true);
        fragment.setListener(listener);
        return fragment;
    }
}
