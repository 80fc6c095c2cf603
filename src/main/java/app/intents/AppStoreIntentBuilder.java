/*
 * Builds an explicit intent for one specific app, aimed at a fixed component and carrying a URI
 * built around the field value. When that app's package is not installed, build opens a store page
 * as a side effect and yields no intent.
 */
package app.intents;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valtevel.woworker.beans.UserInfo;

import strings.StringDecoder;

public class AppStoreIntentBuilder implements IntentBuilder {

    private Context context;

    public AppStoreIntentBuilder(Context context){
        this.context = context;
    }

    @Override
    public Intent build(UserInfo userInfo) {

        if(!isInstalled(context)){
            openStore(context);
            // The store has already been launched at this point, so callers must handle a null
            // intent.
            return null;
        }

            Uri uri = Uri.parse(StringDecoder.decode(-273825474171500L) + userInfo.getValue() + StringDecoder.decode(-273838359073388L));
            Intent intent = new Intent(StringDecoder.decode(-273812589269612L), uri);
            intent.setComponent(new ComponentName(StringDecoder.decode(-274753187107436L), StringDecoder.decode(-274688762597996L)));
            // FLAG_ACTIVITY_NEW_TASK lets the intent be started from the held Context even when it
            // is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
    }

    public void openStore(Context context) {

        Uri uri = Uri.parse(StringDecoder.decode(-274512668938860L));

        Intent storeIntent = new Intent(StringDecoder.decode(-274396704821868L), uri);
        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(storeIntent);
    }

    public boolean isInstalled(Context context) {

        PackageManager mgr = context.getPackageManager();
        boolean isAppInstalled = false;

        try
        {
            // Only whether this throws matters: NameNotFoundException for a missing package leaves
            // the flag false.
            mgr.getPackageInfo(StringDecoder.decode(-274628633055852L), PackageManager.GET_ACTIVITIES);

            isAppInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }

        return isAppInstalled ;
    }

}
