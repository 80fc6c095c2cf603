/*
 * canHandle returns false for every type and createIntent returns null for any ShareItem and
 * context.
 */
package shareintent;

import android.content.Context;
import android.content.Intent;

import app.navigation.intents.ShareItem;

public class ShareIntentResolver {
    public boolean canHandle(String type) {
		return false;
	}
	
	public Intent createIntent(ShareItem shareItem, Context context) {
		return null;
	}
	
}
