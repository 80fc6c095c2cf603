/*
 * Maps the rooms key of a reply onto a list of MeetingRoom, beside the inherited response status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.MeetingRoom;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The meeting rooms the user can join.
 */
public class RoomList extends ApiResponse {

    @SerializedName("rooms")
    private ArrayList<MeetingRoom> rooms = new ArrayList<>();

    public ArrayList<MeetingRoom> getRooms() {
        return rooms;
    }
}
