/*
 * Builds a view intent for a messaging handle. It prefers one URI form and switches to an
 * alternative when no installed activity can handle the first.
 */
package app.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valtevel.woworker.beans.UserInfo;

import java.util.List;

import strings.StringDecoder;

public class MessagingIntentBuilder implements IntentBuilder {

    private Context context;

    public MessagingIntentBuilder(Context context){
        this.context = context;
    }

    @Override
    public Intent build(UserInfo userInfo) {

        String userHandle = userInfo.getValue();
        // When the value contains the marker, the handle is the text after the last delimiter. If
        // the delimiter is absent, lastIndexOf gives -1, so substring(0) keeps the whole value.
        if(userInfo.getValue().toLowerCase().contains(StringDecoder.decode(-273657970446956L))){
            userHandle = userInfo.getValue().substring(userInfo.getValue().lastIndexOf(StringDecoder.decode(-273610725806700L))+1);
        }

        Intent intent =new Intent(StringDecoder.decode(-273636495610476L), Uri.parse(StringDecoder.decode(-273529121428076L) + userHandle));
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what startActivity needs for an implicit intent.
        List<ResolveInfo> possibleIntents = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(possibleIntents.isEmpty()){ // no activity handles the first intent, use the alternative one
            intent = new Intent(StringDecoder.decode(-273417452278380L), Uri.parse(StringDecoder.decode(-273327257965164L) + userHandle));
        }

        return intent;
    }
}
