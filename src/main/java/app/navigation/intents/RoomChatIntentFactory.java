package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.meetting_room.room.RoomChatActivity;

import strings.StringDecoder;

/**
 * Used for type 21; opens the room chat screen with the item id as its only extra.
 */
public class RoomChatIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, RoomChatActivity.class);
        intent.putExtra(StringDecoder.decode(-366725616783980L), item.getId());
        return intent;
    }
}
