package ai;

import com.valtevel.woworker.beans.MeetingRoom;

/**
 * The meeting room picker's requests; results go back to the presenter set here.
 */
public interface MeetingRoomModel {

    /**
     * Set before any request; loadAreas and joinRoom report only to this presenter.
     */
    void setPresenter(MeetingRoomPresenter presenter);

    void loadAreas();

    void joinRoom(MeetingRoom selectedItem);
}
