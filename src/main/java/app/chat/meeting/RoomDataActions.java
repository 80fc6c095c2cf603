/*
 * Room operations implemented by MeetingRoomStore: loading info, joining, inviting, kicking,
 * quitting, emptying, opening or closing, and the local read flag and message cache.
 */
package app.chat.meeting;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;

public interface RoomDataActions {

    void loadRoomInfo(String chatId, boolean reloadChat);

    void inviteCoworker(Coworker coworker, MeetingRoom room);

    void quitRoom(String chatId);

    void changeDoor(String chatId, int closed);

    void markAsRead(String chatId);

    void emptyRoom(String chatId);

    void joinRoom(MeetingRoom room);

    void deleteChat(String chatId);

    boolean hasContent(String chatId);

    void kickCoworker(String chatId, String coworkerId);
}
