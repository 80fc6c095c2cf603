package com.valtevel.woworker.ui.wall.meetting_room.dialo_invitation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;

import app.navigation.intents.RoomChatIntentFactory;
import app.navigation.intents.ShareItem;
import strings.StringDecoder;

/**
 * Asks the user to join the meeting room an invitation names: joining opens the room's chat,
 * closing just leaves. The room id comes in the extra MeetingRoomInvitationIntentFactory writes.
 */
public class MeetingRoomInvitationDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_meeting_invitation);

        String roomId = getIntent().getStringExtra(StringDecoder.decode(-365218083263084L));

        Button join = findViewById(R.id.invitation_join);
        Button close = findViewById(R.id.invitation_close);
        join.setOnClickListener(v -> joinRoom(roomId));
        close.setOnClickListener(v -> finish());
    }

    private void joinRoom(String roomId) {
        Intent intent = new RoomChatIntentFactory().createIntent(this, new ShareItem(roomId, String.valueOf(21), null, null, null));
        startActivity(intent);
        finish();
    }
}
