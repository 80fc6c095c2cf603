package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.wall3.WallFragment;

/**
 * News and wall categories (types 3 to 7, 13 and the network area's -2): the category's wall.
 */
public class NewsItemBuilder extends ItemBuilder {

    public NewsItemBuilder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // Takes the category before the area. The listener hears categories that the wall opens.
        WallFragment fragment = WallFragment.newInstance(category, area);
        fragment.setListener(listener);
        return fragment;
    }
}
