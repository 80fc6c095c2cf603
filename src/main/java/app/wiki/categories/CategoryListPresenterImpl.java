/*
 * Decides which categories the fragment lists and what a click on one does. restoreState takes the
 * parent category and area from the arguments. start supplies a default parent when none was
 * given, builds the adapter, hands it to the view and clears the selection. The list holds the
 * area's children of the parent, of a type chosen from the parent's type.
 */
package app.wiki.categories;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import adapters.BaseCategoryAdapter;
import categoryadapters.CategoryAdapter;
import strings.StringDecoder;

public class CategoryListPresenterImpl implements CategoryListPresenter {

    private final CategoryListView view;
    private final PresenterAware loader;
    private ArrayList<Category> categories = new ArrayList<>();
    private Category parentCategory;
    private CompanyArea area;
    private RecyclerView.Adapter adapter;

    // Constructor
    public CategoryListPresenterImpl(final CategoryListView view) {
        this.view = view;
        this.loader = new CategoryLoader(view.getContext());
        loader.setPresenter(this);
    }

    private RecyclerView.Adapter buildAdapter() {

        // Without a navigator the list is left as it is, which is empty on first use; with one,
        // area must be set. The child type follows the parent type: 2 or 12 gives 2, 15 or 16
        // gives 15, 18 or 19 gives 18, and anything else gives 1. For example, a parent of type 19
        // lists its type-18 children.
        if (view.getNavigator() != null) {
            if (parentCategory.getType() == 2
                    || parentCategory.getType() == 12) {
                categories = area.getCategoriesByTypeAndParent(2, parentCategory.getId());
            } else if (parentCategory.getType() == 15
                    || parentCategory.getType() == 16) {
                categories = area.getCategoriesByTypeAndParent(15, parentCategory.getId());
            } else if (parentCategory.getType() == 19
                    || parentCategory.getType() == 18) {
                categories = area.getCategoriesByTypeAndParent(18, parentCategory.getId());

            } else {
                categories = area.getCategoriesByTypeAndParent(1, parentCategory.getId());
            }
        }


        return new CategoryAdapter(view.getContext(), categories, this::onCategoryClicked);
    }

    private void refreshAdapter() {
        // Builds an adapter when none exists, otherwise pushes the current list into an existing
        // CategoryAdapter; both paths end by clearing the selection.
        if (adapter == null) {
            this.adapter = buildAdapter();
        } else {
            if (adapter instanceof CategoryAdapter) {
                ((BaseCategoryAdapter) adapter).updateItems(categories);
            }
        }
        resetAdapter();
    }

    private void onCategoryClicked(Category category) {

        // Type 18 entries open the wiki screen and never reach the navigator.
        if (category.getType() == 18) {
            view.openWiki(category);
            return;
        }

        if (view.getNavigator() != null) {
            view.getNavigator().onCategoryUpdated(category);
        }

    }

    @Override
    public void start() {
        view.setupRecyclerView();

        if (parentCategory == null) {
            parentCategory = AppUtils.createHelpedCategory();
        }

        this.adapter = buildAdapter();
        view.setCategoryAdapter(adapter);
        view.setupViews();
        refreshAdapter();
    }

    @Override
    public void restoreState(Bundle arguments) {
        if (arguments != null) {
            parentCategory = (Category) arguments.getSerializable(StringDecoder.decode(-452332904927852L));
            area = (CompanyArea) arguments.getSerializable(StringDecoder.decode(-452302840156780L));
        }
    }

    // Action Click
    @Override
    public void onOpenClick() {
        if (view.getNavigator() != null) {
            view.getNavigator().onRefreshRequested();
        }
    }

    private void resetAdapter() {
        ((BaseCategoryAdapter) adapter).setSelection(null);
    }
}
