/*
 * Builds the meeting-room list of a type-15 category and wires the listener in through the
 * StoryListener interface, because the factory returns a plain BaseFragment.
 */
package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;
import app.meetingroom.list.MeetingRoomListFragment;
import app.wall3.StoryListener;

/**
 * Meeting-room categories (type 15): the category's rooms.
 */
public class ItemType15Builder extends ItemBuilder {

    public ItemType15Builder(CompanyArea area, Category category) {
        super(area, category);
    }

    @Override
    public BaseFragment build(CategoryListener listener) {
        // The cast on the next line needs this fragment to implement StoryListener; otherwise it
        // throws ClassCastException.
        BaseFragment fragment = MeetingRoomListFragment.newInstance(category, area);
        ((StoryListener) fragment).setListener(listener);
        return fragment;
    }
}
