/*
 * Contract shared by the fragment, which drives lifecycle and user actions, and the repository,
 * which reports messages, errors, loaded rooms and joined rooms back through it.
 */
package app.meetingroom.list;

import android.os.Bundle;

import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.RoomList;

public interface RoomListPresenter {

    void init();

    void readArguments(Bundle args);

    void showMessage(String message);

    void loadData();

    void refresh();

    void errorService(HappyException he);

    void onRoomSelected(MeetingRoom room);

    void finishLoading();

    void onRoomJoined(MeetingRoom room);

    void onRoomsLoaded(RoomList rooms);

}
