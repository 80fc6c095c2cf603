/*
 * What the category presenter needs from its screen: header info, opening another category, the
 * list's recycler view, error display and the empty state.
 */
package app.documentary;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

interface DocumentaryAreaView extends ContextView {

	void setHeaderInfo(String title, String image, String icon);

	void openCategory(Category category);

	RecyclerView getRecyclerView();

	void errorService(HappyException e);

	void setEmptyState(boolean isEmpty);

}
