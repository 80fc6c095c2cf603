/*
 * Builds an intent that opens a profile for a user handle cut out of the field value. It uses one
 * URI when a specific package is installed and another URI otherwise.
 */
package app.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valtevel.woworker.beans.UserInfo;

import strings.StringDecoder;

public class ProfileIntentBuilder implements IntentBuilder {

    private Context context;

    public ProfileIntentBuilder(Context context){
        this.context = context;
    }


    @Override
    public Intent build(UserInfo userInfo) {

        String userHandle;
        Intent intent = null;

        // Three forms are accepted. A value containing the marker yields the text after its last
        // delimiter, a value with the prefix loses its first character, and any other value is
        // used unchanged.
        if(userInfo.getValue().toLowerCase().contains(StringDecoder.decode(-280048881783404L))){
            userHandle = userInfo.getValue().substring(userInfo.getValue().lastIndexOf(StringDecoder.decode(-280014522045036L))+1);
        } else if(userInfo.getValue().startsWith(StringDecoder.decode(-280005932110444L))) {
            userHandle = userInfo.getValue().substring(1);
        } else {
            userHandle = userInfo.getValue();
        }

        try {
            PackageManager pm = context.getPackageManager();
            // Only whether this call throws matters, and any exception, not just a missing
            // package, selects the fallback intent.
            pm.getPackageInfo(StringDecoder.decode(-280031701914220L), 0);
            intent = new Intent(StringDecoder.decode(-279911442829932L), Uri.parse(StringDecoder.decode(-274323690377836L) + userHandle));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(StringDecoder.decode(-274169071555180L), Uri.parse(StringDecoder.decode(-274061697372780L) + userHandle));
        }

        return intent;
    }
}
