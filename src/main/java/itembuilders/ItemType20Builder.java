/*
 * Builds a WebContentFragment from the category alone and hands it the listener. The area given to
 * the constructor is not passed on.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.webcontent.WebContentFragment;

/**
 * Type 20: the category's web content.
 */
public class ItemType20Builder extends ItemBuilder {

    public ItemType20Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // Only the category reaches newInstance; the listener is attached afterwards through
        // setListener.
        WebContentFragment fragment = WebContentFragment.newInstance(category);
        fragment.setListener(listener);
        return fragment;
    }
}
