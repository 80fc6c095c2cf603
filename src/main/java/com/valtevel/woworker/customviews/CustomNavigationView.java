/*
 * A navigation drawer that shows area rows in a scrollable list layout and item rows in a content
 * layout, both handed in by setViews. setViews must be called before any add, clear, highlight or
 * sizing method, because those methods read the layouts directly. Area views are indexed by area
 * id so selectArea can highlight one later. Item views are added only when their tag is not
 * already present in the content layout. updateLayoutSize then fits the scroll view into the
 * height the content section leaves free.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.util.AppHelper;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.AppUtils;

import java.util.HashMap;

import com.google.android.material.navigation.NavigationView;

public class CustomNavigationView extends NavigationView {

    /**
     * Incremented per addAreaView call and reset by clear; nothing shown reads it.
     */
    private int areaCount;
    /**
     * Counts every addItemView call, including rejected duplicates; highlightItem uses it as the
     * number of content children to scan.
     */
    private int itemCount;
    private LinearLayout listLayout;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private View selectedView;
    /**
     * Maps an area id to its row view for selectArea; filled only for views added with a
     * CompanyArea tag.
     */
    private HashMap<String, View> viewsById;

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaCount = 0;
        itemCount = 0;
        viewsById = new HashMap<>();
    }

    private int contentHeight() {
        int height = 0;
        int expectedHeight = AppHelper.dpToPx(44);
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            int childHeight = child.getHeight();
            // Tagged rows (items) count at least 44dp even when not yet laid out, e.g. a height-0
            // item at 3x density counts 132px; untagged rows count only their real height.
            if (child.getTag() != null) childHeight = Math.max(expectedHeight, childHeight);
            height += childHeight;
        }
        return height;
    }

    private int listHeight() {
        int height = 0;
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View child = listLayout.getChildAt(i);
            height += child.getHeight();
        }
        // If getHeight() is 0 because the view has not been laid out yet, we can just have an
        // estimate of the height using the count of children
        if (height == 0 && listLayout.getChildCount() > 0) {
            int expectedHeight = AppHelper.dpToPx(44);
            height = expectedHeight * listLayout.getChildCount();
        }
        return height;
    }

    // True when no view in the content layout carries the same tag yet
    private boolean isNewTag(View view) {
        // Precondition: the view must carry a non-null tag, since its equals is called on each
        // child's tag.
        boolean isNew = true;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (view.getTag().equals(child.getTag())) {
                isNew = false;
            }
        }
        return isNew;
    }

    public void clear() {
        listLayout.removeAllViews();
        contentLayout.removeAllViews();
        areaCount = 0;
        itemCount = 0;
    }

    public void selectArea(CompanyArea area) {
        // An id with no registered view is ignored and the current selection stays as it is.
        if (viewsById.containsKey(area.getId())) {
            View view = viewsById.get(area.getId());
            // Clearing the old colour before setting the new one keeps a reselected area
            // highlighted.
            if (selectedView != null) selectedView.setBackgroundColor(Color.TRANSPARENT);
            view.setBackgroundColor(AppUtils.accentColor);
            selectedView = view;
        }
    }

    public void highlightItem(Integer itemId) {
        // Scans only the first itemCount children of the content layout, and only LinearLayout
        // children are recoloured; a match depends on the child tag's equals accepting itemId.
        for (int j = 0; j < itemCount; j++) {
            View item = contentLayout.getChildAt(j);
            if (item instanceof LinearLayout) {
                if (item.getTag().equals(itemId)) {
                    item.setBackgroundColor(AppUtils.accentColor);
                }
                else
                    item.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void updateLayoutSize() {
        if (scrollView != null && contentLayout != null) {
            int measuredHeight = getMeasuredHeight();
            int requiredContentHeight = contentHeight();
            // The list gets whatever height remains after the content section and a 100dp reserve;
            // e.g. 1200px measured, 300px content, 100dp = 300px at 3x density leaves 600px. The
            // result is floored at 0 on a short view.
            int availableHeight = Math.max(0, measuredHeight - requiredContentHeight - AppHelper.dpToPx(100));
            int requiredListHeight = listHeight();
            // The list is capped at the free height and scrolls beyond it, e.g. a 900px list with
            // 600px free gets 600px, while a 400px list gets exactly 400px.
            if (requiredListHeight > availableHeight) {
                scrollView.setLayoutParams
                        (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, availableHeight));
            } else {
                scrollView.setLayoutParams
                        (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, requiredListHeight));
            }
            // Pins the content section to the estimated height, so tagged rows keep their 44dp
            // minimum.
            contentLayout.setLayoutParams
                    (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, requiredContentHeight));
        }
    }

    public void setViews(LinearLayout listLayout, LinearLayout contentLayout, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
    }

    public void addAreaView(View view, Object tag) {
        areaCount++;
        if (tag instanceof CompanyArea) {
            CompanyArea area = (CompanyArea) tag;
            // A second area with the same id replaces the earlier view in the map.
            viewsById.put(area.getId(), view);
        }
        listLayout.addView(view);
    }

    public void addItemView(View view) {
        itemCount++;
        // The counter rises before the duplicate check, so a rejected view still counts.
        if (this.isNewTag(view)) contentLayout.addView(view);
    }

    public void addContentView(View view) {
        contentLayout.addView(view);
    }

    public void clearHighlights() {
        // Resets only LinearLayout children, in the list first and then in the content section;
        // selectedView keeps its reference.
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View child = listLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout areaView = (LinearLayout) child;
                areaView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout itemView = (LinearLayout) child;
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
