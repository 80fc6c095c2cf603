package ai;

import android.content.Context;

import bi.AreasAdapter;

import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * What the meeting room picker's presenter asks of its screen.
 */
public interface MeetingRoomView {

    Context getContext();

    void setupListeners();

    void setChildClickListener();

    /**
     * The presenter builds the adapter; the screen only attaches it.
     */
    void setAdapter(AreasAdapter adapter);

    /**
     * Expands the first size groups of the list.
     */
    void expandGroups(int size);

    /**
     * Asks the user before joining; message is the prompt shown for meetingRoom.
     */
    void confirmJoin(String message, MeetingRoom meetingRoom);

    /**
     * Hands the chosen room back to the caller and closes.
     */
    void finishWithRoom(MeetingRoom meetingRoom);

    void showDialog(String title, String message);

    void showLoadingMessage(String message);

    void finishLoading();

    void errorService(HappyException e);
}
