// Stand-in for fab-reveal-menu's FABRevealMenu (the library is not served): a small working menu
// that opens over its area from an anchor view, one row per item, and reports the chosen item.
// Written from its callers: only what they call.
package com.hlab.fabrevealmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hlab.fabrevealmenu.enums.FabMenuDirection;
import com.hlab.fabrevealmenu.listeners.OnFABMenuChangeListener;
import com.hlab.fabrevealmenu.listeners.OnFABMenuSelectedListener;
import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import java.util.ArrayList;

public class FABRevealMenu extends FrameLayout {

    private ArrayList<CategoryFilterItem> items = new ArrayList<>();
    private View anchor;
    private OnFABMenuSelectedListener selectedListener;
    private OnFABMenuChangeListener changeListener;
    private FabMenuDirection direction = FabMenuDirection.UP;
    private boolean titleVisible = true;
    private boolean showOverlay = true;
    private int overlayColor = Color.WHITE;
    private int menuColor = Color.BLACK;
    private boolean showing;

    public FABRevealMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuItems(ArrayList<CategoryFilterItem> items) {
        this.items = items != null ? items : new ArrayList<>();
        if (showing) {
            buildMenu();
        }
    }

    /** The anchor opens the menu when clicked, and is hidden while the menu is open. */
    public void bindAnchorView(View anchor) {
        this.anchor = anchor;
        anchor.setOnClickListener(v -> showMenu());
    }

    public void setOnFABMenuSelectedListener(OnFABMenuSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnFABMenuChangeListener(OnFABMenuChangeListener listener) {
        this.changeListener = listener;
    }

    public void setMenuDirection(FabMenuDirection direction) {
        this.direction = direction;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public void setOverlayBackground(int colorRes) {
        this.overlayColor = getContext().getColor(colorRes);
    }

    public void setMenuBackground(int colorRes) {
        this.menuColor = getContext().getColor(colorRes);
    }

    public boolean isShowing() {
        return showing;
    }

    public void closeMenu() {
        if (!showing) {
            return;
        }
        showing = false;
        removeAllViews();
        if (anchor != null) {
            anchor.setVisibility(VISIBLE);
        }
        if (changeListener != null) {
            changeListener.onMenuStateChanged(VISIBLE);
        }
    }

    private void showMenu() {
        if (showing || items.isEmpty()) {
            return;
        }
        showing = true;
        buildMenu();
        if (anchor != null) {
            anchor.setVisibility(INVISIBLE);
        }
        if (changeListener != null) {
            changeListener.onMenuStateChanged(INVISIBLE);
        }
    }

    private void buildMenu() {
        removeAllViews();
        if (showOverlay) {
            View overlay = new View(getContext());
            overlay.setBackgroundColor(overlayColor);
            overlay.setAlpha(0.8f);
            overlay.setOnClickListener(v -> closeMenu());
            addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(menuColor);
        int padding = dp(12);
        for (CategoryFilterItem item : items) {
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.WHITE);
            row.setText(titleVisible ? item.getTitle() : null);
            if (item.getIconRes() != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                row.setCompoundDrawablePadding(padding);
            }
            if (item.getColor() != 0) {
                row.setBackgroundColor(item.getColor());
            }
            row.setOnClickListener(v -> {
                closeMenu();
                if (selectedListener != null) {
                    selectedListener.onMenuItemSelected(v, item.getId());
                }
            });
            menu.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // UP: the menu's bottom edge sits at the anchor's bottom edge, aligned with its end.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                direction == FabMenuDirection.UP ? Gravity.BOTTOM | Gravity.END : Gravity.TOP | Gravity.END);
        if (anchor != null && getHeight() > 0) {
            int[] own = new int[2];
            int[] at = new int[2];
            getLocationInWindow(own);
            anchor.getLocationInWindow(at);
            params.bottomMargin = Math.max(0, own[1] + getHeight() - (at[1] + anchor.getHeight()));
            params.rightMargin = Math.max(0, own[0] + getWidth() - (at[0] + anchor.getWidth()));
        }
        addView(menu, params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
