/*
 * Screen-side contract that the coworker list presenter drives: it builds the layout, search and
 * toolbar, exposes the recycler view, empty view and current selection, and shows warnings, errors
 * and the closing navigation.
 */
package app.coworker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;

public interface CoworkerListScreen extends ContextView {

    void initLayout();

    void setupLayoutManager();

    void finishWithMembers();

    void initToolbar();

    void initSearch();

    void showGuestWarning();

    void openGroupDetail();

    ArrayList<Coworker> getSelectedCoworkers();

    void selectCoworker(Coworker coworker);

    void hideAddButton();

    void showAddButton();

    View getEmptyView();

    RecyclerView getRecyclerView();

    void errorService(HappyException exception);
}
