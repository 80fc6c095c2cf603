package app.intents;

import android.content.Intent;

import com.valtevel.woworker.beans.UserInfo;

import app.util.LanguageManager;

import strings.StringDecoder;

/**
 * Builds an email intent addressed to the field value, with the given app name appended to a
 * localized subject text.
 */
public class EmailIntentBuilder implements  IntentBuilder {

    private String appName;

    public EmailIntentBuilder(String appName){
        this.appName = appName;
    }
    @Override
    public Intent build(UserInfo userInfo) {

        Intent intent = new Intent(StringDecoder.decode(-276458289123948L));
        // The recipient extra holds an array, so the single value is wrapped in one.
        intent.putExtra(StringDecoder.decode(-276299375333996L), new String[]{userInfo.getValue()});
        intent.putExtra(StringDecoder.decode(-276192001151596L), LanguageManager.getString(StringDecoder.decode(-276058857165420L)) + appName);
        intent.setType(StringDecoder.decode(-276045972263532L));

        return intent;
    }
}
