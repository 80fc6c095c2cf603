// Stand-in for the outside swipe-menu list library's SwipeMenuExpandableListView (the library is not served).
package swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import listadapters.BaseExpandableAdapter;
import listviews.ViewResult;
import swipelist.SwipeMenuCreator;

/**
 * An ExpandableListView whose children carry a menu of actions. A long press on a child
 * opens the menu that the creator fills for the child's view type; choosing an action reports the
 * group, the child and the action index.
 */
public class SwipeMenuExpandableListView extends ExpandableListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Menus open on a long press on the row here, while the swipe-menu library reveals them by
        // swiping the row sideways.
        setOnItemLongClickListener(this::onItemLongClick);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * Shows the rows of a BaseExpandableAdapter. A row the adapter marks as not reusable is built
     * anew each time; only enabled children open a menu.
     */
    public void setAdapter(final BaseExpandableAdapter adapter) {
        setAdapter(new android.widget.BaseExpandableListAdapter() {
            {
                adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getGroupCount() {
                return adapter.getGroupCount();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return adapter.getChildrenCount(groupPosition);
            }

            @Override
            public Object getGroup(int groupPosition) {
                return adapter.getGroup(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return adapter.getChild(groupPosition, childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                return adapter.getGroupId(groupPosition);
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return adapter.getChildId(groupPosition, childPosition);
            }

            @Override
            public boolean hasStableIds() {
                return adapter.hasStableIds();
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, android.view.ViewGroup parent) {
                return reusableView(adapter.getGroupView(groupPosition, isExpanded, reusable(convertView), parent));
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, android.view.ViewGroup parent) {
                return reusableView(adapter.getChildView(groupPosition, childPosition, isLastChild, reusable(convertView), parent));
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return adapter.isChildSelectable(groupPosition, childPosition);
            }
        });
        wrapped = adapter;
    }

    private BaseExpandableAdapter wrapped;

    /**
     * Rows the adapter marked as not reusable; they are never handed back to it.
     */
    private final java.util.Set<View> singleUseViews =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<View, Boolean>());

    private View reusableView(ViewResult result) {
        View view = result.getView();
        if (result.isReusable()) {
            singleUseViews.remove(view);
        } else {
            singleUseViews.add(view);
        }
        return view;
    }

    private View reusable(View convertView) {
        return convertView != null && singleUseViews.contains(convertView) ? null : convertView;
    }

    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        long packed = getExpandableListPosition(position);
        if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_CHILD) {
            return false;
        }
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        if (wrapped != null && !wrapped.isChildEnabled(groupPosition, childPosition)) {
            return false;
        }
        return openMenu(view, groupPosition, childPosition);
    }

    /**
     * Builds the menu of the child and shows it at the given view. Returns false when there is no
     * creator or the creator added no action.
     */
    public boolean openMenu(View anchor, final int groupPosition, final int childPosition) {
        if (menuCreator == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu();
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter instanceof android.widget.BaseExpandableListAdapter) {
            menu.setViewType(((android.widget.BaseExpandableListAdapter) adapter).getChildType(groupPosition, childPosition));
        }
        menuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return false;
        }
        // The actions appear as a plain popup list of titles anchored at the row, not as buttons
        // drawn beside the swiped row.
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            popup.getMenu().add(Menu.NONE, i, i, menu.getMenuItem(i).getTitle());
        }
        popup.setOnMenuItemClickListener(item -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(groupPosition, childPosition, menu, item.getItemId());
            }
            return true;
        });
        popup.setOnDismissListener(p -> menuCreator.destroy(menu));
        popup.show();
        return true;
    }
}
