package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.meetting_room.dialo_invitation.MeetingRoomInvitationDialog;

import strings.StringDecoder;

/**
 * Targets a dialog class for type 22, passing only the item id as its single extra.
 */
public class MeetingRoomInvitationIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context, ShareItem item) {
        Intent intent = new Intent(context, MeetingRoomInvitationDialog.class);
        intent.putExtra(StringDecoder.decode(-365218083263084L), item.getId());
        return intent;
    }
}
