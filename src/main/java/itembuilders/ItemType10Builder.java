package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.events.list.StoryListFragment;

/**
 * Event categories (type 10 and the events area's -9): the event list with its calendar.
 */
public class ItemType10Builder extends ItemBuilder {

    public ItemType10Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // Takes the area first, the reverse of the records page's newInstance.
        return StoryListFragment.newInstance(area, category);
    }
}
