/*
 * Operations the coworker presenter asks of its model: attach the callback view, then run the
 * list, detail, filtered, paged and story-comment loads, whose results come back through the
 * attached CoworkerListView.
 */
package app.coworkers2;

import com.valtevel.woworker.beans.Coworker;

import java.util.ArrayList;

import app.base.SessionHolder;
import event.EventFormData;

public interface CoworkerDataSource extends SessionHolder {

    void attachView(CoworkerListView view);

    void loadCoworkers(int page, int pageSize, ArrayList<Coworker> selectedCoworkers);
    void loadCoworkerDetail(int page, String text, boolean showLoading);
    void loadFilteredCoworkers(String search, EventFormData filter, boolean isTag, ArrayList<Coworker> selectedCoworkers);
    void loadCoworkersPage(int page, int pageSize);

    void loadStoryComments(String coworkerId, int page, int limit, int time);
}
