/*
 * Receives a profile card request's outcome: an error, the end of loading, or the parsed profile
 * with its raw JSON.
 */
package app.profile.cards;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserProfile;

public interface CardLoadListener {

    void errorService(HappyException e);

    void finishLoading();

    void onSuccess(UserProfile profile, String json);
}
