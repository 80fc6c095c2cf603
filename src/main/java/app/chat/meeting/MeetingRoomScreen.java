/*
 * Methods the room presenter uses to drive the meeting room UI: dialogs for closing, reopening,
 * suspending, joining and leaving, the coworker strip, the background, toasts and finishing the
 * screen.
 */
package app.chat.meeting;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;

import java.util.ArrayList;

public interface MeetingRoomScreen {

    void leaveScreen();

    void setBackgroundImage(String image);

    void close();

    /**
     * In MeetingRoomFragment, the list is dropped until addRoomHeader has created the avatar
     * strip.
     */
    void showCoworkers(ArrayList<Coworker> streamList, boolean isSuperAdmin);

    void addRoomHeader(String name);

    void adjustTopMargin();

    void showAlert(String title, String content);

    void showInfoDialog(String title, String content);

    void showCloseRoomDialog();

    void showReopenRoomDialog();

    void showSuspendDialog();

    void showJoinRoomDialog(String message, MeetingRoom room);

    void updateRoom(MeetingRoom room);

    void showToastMessage();

    void showCoworkerDialog(Coworker coworker);

    void showCoworkerPicker();

    void showDeleteSelfDialog();
}
