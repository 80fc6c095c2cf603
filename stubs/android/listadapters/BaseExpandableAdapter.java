// Stand-in for the outside swipe-menu list library's expandable adapter (the library is not served).
package listadapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import listviews.ViewResult;

/**
 * Data of a SwipeMenuExpandableListView. Rows come back as ViewResult, telling whether the view may
 * be reused; isGroupEnabled and isChildEnabled tell which rows react to taps and carry a menu.
 */
public abstract class BaseExpandableAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract Object getGroup(int groupPosition);

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getGroupId(int groupPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract boolean hasStableIds();

    public abstract ViewResult getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public abstract ViewResult getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public abstract boolean isChildSelectable(int groupPosition, int childPosition);

    public abstract boolean isGroupEnabled(int groupPosition);

    public abstract boolean isChildEnabled(int groupPosition, int childPosition);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
