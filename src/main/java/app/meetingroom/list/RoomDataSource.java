/*
 * Data operations the presenter uses, plus setView to attach it as the receiver of asynchronous
 * results.
 */
package app.meetingroom.list;

import com.valtevel.woworker.beans.MeetingRoom;

import app.model.RoomList;

public interface RoomDataSource {
    RoomList loadRooms(String categoryId);

    void joinRoom(MeetingRoom room);

    void setView(RoomListPresenter presenter);
}
