/*
 * Contract the meeting room fragment casts its presenter to. It covers user actions such as
 * joining, closing, suspending, reopening and removing members, the room name, icon and menu
 * options, and the callbacks MeetingRoomStore calls when info loads, a join succeeds or the room
 * is left.
 */
package app.chat.meeting;

import app.model.UserSession;
import app.popup.PopupItem;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;

import java.util.ArrayList;

public interface RoomPresenter {

    void joinRoom(MeetingRoom room);

    void suspendRoom();

    void closeRoom();

    ArrayList<PopupItem> getOptions();

    String getRoomIcon();

    void removeSelf();

    void removeCoworker(Coworker coworker);

    void addCoworkerToRoom(Coworker coworker);

    void reopenRoom();

    String getRoomName();

    void onRoomLeft();

    void onRoomInfoLoaded(MeetingRoom room, boolean reloadChat);

    void onRoomUpdated();

    void leaveRoom();

    void loadRoomInfo(boolean reloadChat);

    UserSession getUserData();

}
