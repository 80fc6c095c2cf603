package ai;

import app.model.AreaResponse;

import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The meeting room picker's presenter: what its screen and its model ask of it.
 */
public interface MeetingRoomPresenter {

    void start();

    /**
     * Positions in the expandable list: the group, then the child within it.
     */
    void onChildSelected(int groupPosition, int childPosition);

    void onSearchChanged(String text, boolean pressEnter);

    void onJoinRequested(MeetingRoom data);

    /**
     * Called by the model with the loaded areas.
     */
    void onAreasLoaded(AreaResponse areas);

    void onJoinSuccess(MeetingRoom room);

    void showLoadingMessage(String message);

    void finishLoading();

    void errorService(HappyException e);
}
