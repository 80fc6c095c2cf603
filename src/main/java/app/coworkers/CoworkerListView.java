/*
 * Callbacks the coworker presenter uses to drive the member list screen: the compare button,
 * errors, profile opening, member action menus, and access to the list and empty views.
 */
package app.coworkers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.List;

import app.base.ContextView;

interface CoworkerListView extends ContextView {

    void setFabVisible(boolean isVisible);

    View getEmptyView();

    RecyclerView getRecyclerView();

    void errorService(HappyException message);

    void openProfile(Coworker item);

    void showMemberActions(Coworker item, List<String> items);
}
