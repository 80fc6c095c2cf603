package app.coworkers2;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ContextView;
import app.coworkers.CoworkerAdapter;
import members.MemberChangeListener;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Screen-level view the presenter drives, including list, search field and selection.
 */
public interface CoworkerSearchView extends ContextView {
    void setSubtitle(String text);
    void setSearchVisible(boolean visible);
    void setTitle(String text);
    void setAdapter(CoworkerAdapter adapter);
    void setFilterSource(MemberChangeListener listener, String hint);
    void errorService(HappyException error);

    TextViewCF getSearchField();
    RecyclerView getRecyclerView();

    void showEmpty();
    void showEmptyResults();
    void setEmptyVisible(boolean visible);
    void onCoworkerAdded(Coworker coworker);
    void onCoworkerClicked(Coworker coworker);

    /**
     * Sent with coworker requests so the server can mark those already chosen.
     */
    ArrayList<Coworker> getSelectedCoworkers();
    void showStory(Story story);
}
