/*
 * Builds a floating category filter control: it inflates FilterMenuBinding into itself, tints its
 * views with AppUtils.primaryColor and fills a FABRevealMenu with one leading title entry plus one
 * entry per category. The constructor stores the category list and listener before initViews runs,
 * because setupMenu reads both. A menu pick is mapped back to the category list by index, sent to
 * the listener, and then used by updateSelection to restyle the button. Menu open and close states
 * toggle the container and are reported through onAllFilterVisible.
 */
package app.filter.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.util.LanguageManager;

import strings.StringDecoder;

import com.hlab.fabrevealmenu.enums.FabMenuDirection;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import bindings.FilterMenuBinding;

public class CategoryFilterMenu extends LinearLayout {
    private ArrayList<Category> categories;
    private CategoryFilterListener listener;

    private Views views;

    /**
     * Menu item ids are later used as indexes into this same list, so its order must stay as it
     * was when the menu was built.
     */
    public CategoryFilterMenu(Context context, ArrayList<Category> categories, CategoryFilterListener listener) {
        super(context);
        this.categories = categories;
        this.listener = listener;

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(StringDecoder.decode(-236768496341612L));
        FilterMenuBinding binding =
                FilterMenuBinding.inflate(inflater, this, true);
        // Views holds the bound children, and setupMenu and every later styling call read them, so
        // this assignment has to come first.
        views = new Views(binding);

        // Starts in the unselected look, matching the branch that updateSelection uses for a
        // category of type 3.
        views.icon.setImageDrawable(getResources().getDrawable(R.drawable.wow_filter_icon_none));
        views.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        views.container.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        views.allItem.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        views.label.setVisibility(GONE);

        // Clicks on the container are forwarded to the menu's anchor view
        views.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                views.allItem.performClick();
            }
        });

        setupMenu();
    }

    /**
     * Worked example: categories [A, B] give items with ids -1, 0 and 1, where -1 carries the
     * title in the primary color and 0 and 1 carry the category names.
     */
    private ArrayList<CategoryFilterItem> buildMenuItems(String title, ArrayList<Category> list) {
        ArrayList<CategoryFilterItem> result = new ArrayList<>();

        // The leading entry has id -1; the others use their position in the list
        result.add(new CategoryFilterItem(
                -1, title, 0, AppUtils.primaryColor));

        for (int i = 0; i < list.size(); i++) {
            Category category = list.get(i);

            CategoryFilterItem item =
                    new CategoryFilterItem(i, category.getName(), 0, 0);

            result.add(item);
        }

        return result;
    }

    /**
     * Ids below zero come only from the leading title entry and are ignored. Otherwise, for
     * example, id 1 selects categories.get(1), notifies the listener, then restyles the button.
     */
    private void onMenuItemSelected(View view, int id) {
        if (id < 0) {
            return;
        }
        Category category = categories.get(id);
        listener.onCategorySelected(category);
        updateSelection(category);
    }

    /**
     * The menu's state value is passed straight to setVisibility, and only VISIBLE counts as shown
     * for the listener.
     */
    private void onMenuStateChanged(int newState) {
        views.container.setVisibility(newState);
        listener.onAllFilterVisible(newState == VISIBLE);
    }

    private void setupMenu() {
        views.menu.setMenuItems(
                buildMenuItems(
                        LanguageManager.getString(StringDecoder.decode(-236699776864876L)), categories));
        views.menu.bindAnchorView(views.allItem);

        views.menu.setOnFABMenuSelectedListener(this::onMenuItemSelected);
        views.menu.setOnFABMenuChangeListener(this::onMenuStateChanged);

        views.menu.setMenuDirection(FabMenuDirection.UP);
        views.menu.setTitleVisible(true);
        views.menu.setShowOverlay(true);
        views.menu.setOverlayBackground(R.color.colorWhite);
        views.menu.setMenuBackground(R.color.colorBlack);
    }

    /**
     * Returns false when an open menu was closed, meaning the back press was consumed here; true
     * lets the caller handle it.
     */
    public Boolean handleBackPressed() {
        if (views.menu != null && views.menu.isShowing()) {
            views.menu.closeMenu();
            return false;
        }

        return true;
    }

    /**
     * Type 3 restores the unselected look: the default icon tinted with the primary color, a white
     * button and a hidden label. Any other type inverts those colors and shows the category name
     * in the label.
     */
    public void updateSelection(Category category) {

        if (category.getType() == 3) {
            views.icon.setImageDrawable(getResources().getDrawable(R.drawable.wow_filter_icon_none));
            views.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

            views.allItem.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            views.label.setVisibility(GONE);
            views.label.setText(StringDecoder.decode(-236669712093804L));
        } else {
            views.icon.setImageDrawable(getResources().getDrawable(R.drawable.wow_filter_icon_selected));
            views.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            views.allItem.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

            views.label.setVisibility(View.VISIBLE);
            views.label.setText(category.getName());
        }
    }

    /**
     * Plain holder that maps binding children to roles: filterButton is the anchor that opens the
     * menu, and filterLabel shows the selected name.
     */
    public class Views {
        LinearLayout container;
        TextView label;
        RelativeLayout allItem;
        ImageView icon;
        FABRevealMenu menu;

        public Views(FilterMenuBinding binding) {
            menu = binding.filterMenu;
            container = binding.filterContainer;
            label = binding.filterLabel;
            allItem = binding.filterButton;
            icon = binding.filterIcon;
        }
    }
}
