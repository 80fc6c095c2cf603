/*
 * Screen contract the coworker list presenter uses to reset and set up the list, get its
 * RecyclerView and empty view, and open a coworker.
 */
package ui.coworker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Coworker;

import app.base.ContextView;

public interface CoworkerListView  extends ContextView {
    void resetMemberList();
    void openCoworker(Coworker coworker);
    View getEmptyView();
    RecyclerView getRecyclerView();

    void setupLayoutManager();

    void setSearchText(String filter);
}
