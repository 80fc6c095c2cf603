/*
 * Builds a view intent for a web address from a field value, routing it through a specific app
 * when that app is installed. build fills the url and fallbackUrl fields and then calls
 * resolveUrl, which reads them. resolveUrl must therefore run after build has set them for the
 * current value.
 */
package app.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valtevel.woworker.beans.UserInfo;

import strings.StringDecoder;

public class UrlIntentBuilder implements IntentBuilder {

    public String url ;
    public String fallbackUrl ;

    private Context context;

    public UrlIntentBuilder(Context context){
        url = StringDecoder.decode(-273138279404140L);
        fallbackUrl = StringDecoder.decode(-273142574371436L);
        this.context = context;
    }

    @Override
    public Intent build(UserInfo userInfo) {


        // A value containing the marker is taken as a full address, with the text after its last
        // delimiter kept as the fallback. Any other value is treated as a bare path and prefixed.
        if(userInfo.getValue().toLowerCase().contains(StringDecoder.decode(-273129689469548L))){
            url = userInfo.getValue();
            fallbackUrl = userInfo.getValue().substring(userInfo.getValue().lastIndexOf(StringDecoder.decode(-273099624698476L))+1);
        } else {
            url = StringDecoder.decode(-273125394502252L) + userInfo.getValue();
            fallbackUrl = userInfo.getValue();
        }

        // Only the comparison is lowercased; url itself keeps its case.
        if(!url.toLowerCase().startsWith(StringDecoder.decode(-273013725352556L))){
            url = StringDecoder.decode(-272983660581484L) + url;
        }

        Intent intent;
        intent = new Intent(StringDecoder.decode(-272953595810412L));
        // Only the scheme of the resolved URL is lowercased; the rest keeps its case.
        intent.setData(Uri.parse(resolveUrl(context)).normalizeScheme());

        return intent;
    }

    public String resolveUrl(Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(StringDecoder.decode(-272794682020460L), 0);

            // Installed builds with versionCode 3002850 or higher get the full url and older
            // builds get the fallback part. When the package is missing, the plain url is returned
            // as is.
            if (packageInfo.versionCode >= 3002850) {
                return StringDecoder.decode(-272743142412908L) + url;

            } else {
                return StringDecoder.decode(-273730984890988L) + fallbackUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }
}
