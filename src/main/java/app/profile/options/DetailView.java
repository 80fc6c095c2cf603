/*
 * Profile option detail screen contract: gradient header, empty state, RecyclerView list, action
 * and home buttons, dialogs, service errors and an OK result.
 */
package app.profile.options;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface DetailView extends ContextView {
	void showEmptyView(String message, int imageId);
	void showGradientHeader(String title, int[] colors);
	void setActionButtonColor(int color);
	void setHomeButtonEnabled(boolean enabled);
	void errorService(HappyException he);
	void collapseHeader();
	void hideEmptyView();
	RecyclerView getRecyclerView();
	void setResultOk();
	void setActionButtonVisible(boolean visible);
	void showDialog(String title, String message);
}
