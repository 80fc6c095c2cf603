/*
 * What the presenter needs from the category screen, including, through ContextView, the context
 * it passes to its loader and adapter.
 */
package app.wiki.categories;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ContextView;
import app.wall3.CategoryListener;
import com.valtevel.woworker.beans.Category;

public interface CategoryListView extends ContextView {


    void setupViews();

    void setCategoryAdapter(RecyclerView.Adapter adapter);

    CategoryListener getNavigator();

    void setupRecyclerView();

    void openWiki(Category category);
}
