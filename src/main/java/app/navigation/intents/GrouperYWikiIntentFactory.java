package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.wiki.grouper_ywiki.GrouperYWikiActivity;

/**
 * Opens the grouper wiki screen; the item is ignored entirely, so no extras.
 */
public class GrouperYWikiIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        return new Intent(context, GrouperYWikiActivity.class);
    }
}
