/*
 * Chooses how to act on a user info field by its type. The constructor registers one builder per
 * field type, and createIntent picks the builder by UserInfo.getType() and returns whatever it
 * builds.
 */
package app.intents;

import android.app.Activity;
import android.content.Intent;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.UserInfo;

import java.util.HashMap;

import app.util.FieldTypes;

public class IntentFactory {

    private HashMap<Integer, IntentBuilder> builders;

    public IntentFactory(Activity activity){

        builders = new HashMap<>();
        builders.put(FieldTypes.PHONE, new PhoneIntentBuilder());
        builders.put(FieldTypes.EMAIL, new EmailIntentBuilder(activity.getString(R.string.app_name)));
        builders.put(FieldTypes.APP_STORE, new AppStoreIntentBuilder(activity));
        builders.put(FieldTypes.MESSAGING, new MessagingIntentBuilder(activity));
        builders.put(FieldTypes.PROFILE, new ProfileIntentBuilder(activity));
        builders.put(FieldTypes.URL, new UrlIntentBuilder(activity));
        builders.put(FieldTypes.NONE, new NullIntentBuilder());

    }

    /**
     * Returns null when no builder is registered for the type or when the chosen builder returns
     * null, as the NONE builder always does, so callers must check the result.
     */
    public Intent createIntent(UserInfo userInfo){
        IntentBuilder builder = builders.get(userInfo.getType());

        if(builder != null){
            return builder.build(userInfo);
        }

        return null;
    }
}
