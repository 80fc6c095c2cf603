/*
 * Builder for fields with no action; build always returns null.
 */
package app.intents;

import android.content.Intent;

import com.valtevel.woworker.beans.UserInfo;

public class NullIntentBuilder implements IntentBuilder {
    @Override
    public Intent build(UserInfo userInfo) {
        return null;
    }
}
