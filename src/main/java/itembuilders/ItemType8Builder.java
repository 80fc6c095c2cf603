/*
 * Builds the chat page for an area's type-8 category and connects the listener. The category
 * itself is not given to the chat.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.chat.ChatFragment;

/**
 * The chat category (type 8): the area's chat.
 */
public class ItemType8Builder extends ItemBuilder {

    public ItemType8Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // newInstance is called on a newly constructed ChatFragment. Its return value is the
        // fragment that receives the listener and is returned, and the false argument is fixed.
        ChatFragment fragment = new ChatFragment().newInstance(area, false);
        fragment.setListener(listener);
        return fragment;
    }
}
