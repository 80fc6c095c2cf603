/*
 * Callback that receives a coworker picked for a mention and its text position.
 */
package app.util;

import com.valtevel.woworker.beans.Coworker;

public interface CoworkerMentionCallback {
    void onCoworkerMentioned(Coworker coworker, int position);
}
