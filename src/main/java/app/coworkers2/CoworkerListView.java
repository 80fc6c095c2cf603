/*
 * Callback contract between CoworkerModel and its presenter, plus the screen events the presenter
 * handles. The model calls showCoworkers, showStory, onSelectedIdsLoaded, showEmpty, errorService
 * and the two loading methods; the other methods are screen-side hooks, with restoreState expected
 * before setupView.
 */
package app.coworkers2;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.TextView;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.ClearableEditText;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface CoworkerListView {
    void setupView();
    void restoreState(Bundle savedInstanceState);

    void showStory(Story story);
    void loadCoworkerStory(Coworker coworker);
    void errorService(HappyException error);
    void startLoading(String text, boolean withBlur);
    void finishLoading();

    void onCoworkerListLoaded(ArrayList<Coworker> coworkers);
    void onSelectedIdsLoaded(ArrayList<String> selectedIds);

    void searchCoworkers();
    void onSearchOpened();
    void onSearchClosed();
    void onEditorAction(TextView view, int actionId);

    TextWatcher getSearchWatcher();
    ClearableEditText.OnClearListener getClearListener();
    void showCoworkers(ArrayList<Coworker> coworkers);
    void showEmpty();
}
