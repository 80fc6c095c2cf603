/*
 * Carries the profile frames of a reply beside the inherited status fields.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.ProfileFrame;
import java.util.ArrayList;

/**
 * Profile frames with the response status.
 */
public class ProfileFrameResponse extends ApiResponse {
    private ArrayList<ProfileFrame> frames = new ArrayList<>();

    public ArrayList<ProfileFrame> getFrames() {
        return frames;
    }
}
