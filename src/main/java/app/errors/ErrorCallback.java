package app.errors;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Receives an error that a service reported.
 */
public interface ErrorCallback {
    /**
     * This type is separate from app.http.ErrorCallback, which MeetingRoomStore implements.
     */
    void onError(HappyException error);
}
