/*
 * Presents a two-level list: each NotificationArea is a group row showing its name, and each
 * NotificationGroup in its items is a child row showing the text and UTC date of its first
 * notification. A child reports one of two view types from that first notification's read flag, so
 * the list hands back only recycled rows of the same kind. The area list is held by reference and
 * indexed directly, so positions must come from this adapter's current counts.
 */
package alerts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valtevel.woworker.beans.Notification;

import java.util.ArrayList;

/**
 * Areas as groups and their notification groups as children. A child shows its first
 * notification; a read one has the view type 1001, an unread one 1000 and is shown in bold.
 */
public class AlertsAdapter extends BaseExpandableListAdapter {
    /**
     * Both values double as view-type indexes, which is why getChildTypeCount reaches past
     * TYPE_READ.
     */
    public static final int TYPE_UNREAD = 1000;
    public static final int TYPE_READ = 1001;

    private final LayoutInflater inflater;
    private final ArrayList<NotificationArea> areas;

    public AlertsAdapter(Context context, ArrayList<NotificationArea> areas) {
        this.inflater = LayoutInflater.from(context);
        this.areas = areas;
    }

    @Override
    public int getGroupCount() {
        return areas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return areas.get(groupPosition).getItems().size();
    }

    @Override
    public NotificationArea getGroup(int groupPosition) {
        return areas.get(groupPosition);
    }

    @Override
    public NotificationGroup getChild(int groupPosition, int childPosition) {
        return areas.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; with hasStableIds false, the list does not rely on them to
        // follow rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // The list keeps a scrap heap per type, so every type up to TYPE_READ must be counted.
        return TYPE_READ + 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A missing first notification counts as unread, e.g. a group with no first notification
        // gets TYPE_UNREAD.
        Notification first = getChild(groupPosition, childPosition).getFirst();
        return first != null && first.isRead() ? TYPE_READ : TYPE_UNREAD;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text1 is rewritten with the area name.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        NotificationGroup group = getChild(groupPosition, childPosition);
        Notification first = group.getFirst();
        TextView text = view.findViewById(android.R.id.text1);
        TextView date = view.findViewById(android.R.id.text2);
        if (first != null) {
            text.setText(first.getText());
            // The typeface is set on every bind, both ways, so a reused row never keeps the weight
            // of the row it showed before.
            text.setTypeface(null, first.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            date.setText(first.getDateUtc());
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so the list's child-click callback fires for each row.
        return true;
    }
}
