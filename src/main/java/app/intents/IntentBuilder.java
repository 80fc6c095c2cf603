/*
 * Turns one user info field into an Intent, possibly null.
 */
package app.intents;

import android.content.Intent;

import com.valtevel.woworker.beans.UserInfo;

public interface IntentBuilder {
    Intent build(UserInfo userInfo);
}
