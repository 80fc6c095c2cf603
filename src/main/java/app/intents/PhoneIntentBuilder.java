/*
 * Builds a dial-style intent whose data URI is a fixed prefix followed by the field value exactly
 * as given.
 */
package app.intents;

import android.content.Intent;
import android.net.Uri;

import com.valtevel.woworker.beans.UserInfo;

import strings.StringDecoder;

public class PhoneIntentBuilder implements IntentBuilder {
    @Override
    public Intent build(UserInfo userInfo) {
        Intent intent = new Intent(StringDecoder.decode(-273962913124972L));

        intent.setData(Uri.parse(StringDecoder.decode(-273855538942572L) + userInfo.getValue()));

        return intent;
    }
}
