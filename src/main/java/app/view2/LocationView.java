package app.view2;

import android.os.Bundle;

import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Presenter side of the searchable pickers of an event (its type and its location): the data
 * source hands its results and errors back through it. Each picker receives only its own list, so
 * the two list callbacks do nothing unless the presenter takes them.
 */
public interface LocationView {

    void restoreState(Bundle data);

    void onSearch(String query, boolean closeScreen);

    void initPresenter();

    void errorService(HappyException e);

    /**
     * Empty defaults let each picker override only the list it shows.
     */
    default void onEventTypesLoaded(ArrayList<EventType> types) {
    }

    default void onEventsLoaded(ArrayList events) {
    }
}
