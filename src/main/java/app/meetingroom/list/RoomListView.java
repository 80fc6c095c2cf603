/*
 * What the presenter may ask of its screen, with context and activity access inherited from
 * ContextView.
 */
package app.meetingroom.list;

import android.os.Bundle;

import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface RoomListView extends ContextView {
    void setupView();

    void showJoinDialog(String roomName, MeetingRoom room);

    void openRoomChat(Bundle data);

    void errorService(HappyException he);

    int getItemWidth();

    void setAdapter(MeetingRoomAdapter adapter);

    void showDialog(String title, String message);
}
