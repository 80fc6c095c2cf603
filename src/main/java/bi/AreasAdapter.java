/*
 * Feeds an ExpandableListView from a list of areas. Each area is a group row showing its name, and
 * each of its meeting rooms is a child row showing the room's name. Counts and items are read from
 * the list on every call, so updateAreas only swaps the reference and notifies the view to
 * rebuild. Rows use built-in Android layouts whose root is a single TextView.
 */
package bi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.MeetingRoom;

import java.util.ArrayList;

/**
 * Areas as groups and their meeting rooms as children, each shown by its name.
 */
public class AreasAdapter extends BaseExpandableListAdapter {

    private ArrayList<CompanyArea> areas;

    public AreasAdapter(ArrayList<CompanyArea> areas) {
        // The list is kept by reference, so changes the caller makes to it appear after the next
        // notify.
        this.areas = areas;
    }

    public void updateAreas(ArrayList<CompanyArea> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list fails here.
        return areas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An area whose room list is empty makes a group that expands to nothing; a null room list
        // fails.
        return areas.get(groupPosition).getMeetingRoomList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return areas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return areas.get(groupPosition).getMeetingRoomList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when the list changes; hasStableIds returns false to
        // match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within one group: every group's first room has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row if one is given; the cast holds because the root of this
        // built-in layout is a TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(areas.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows use a different built-in layout from group rows, also rooted in a TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        MeetingRoom room = (MeetingRoom) getChild(groupPosition, childPosition);
        view.setText(room.getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }
}
