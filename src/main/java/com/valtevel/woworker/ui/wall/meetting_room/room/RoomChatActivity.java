package com.valtevel.woworker.ui.wall.meetting_room.room;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.MeetingRoom;

import app.chat.meeting.MeetingRoomFragment;
import header.RoomHeaderView;
import strings.StringDecoder;

/**
 * The chat of a meeting room. It is opened with the room (from the room lists) or with the room's
 * id (from a shared link), shows the room's chat and puts the room's name in the action bar once
 * the room is loaded.
 */
public class RoomChatActivity extends BaseActivity {

    private RoomHeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A FrameLayout built in code has no id, and the fragment transaction below needs one to
        // find its container.
        container.setId(View.generateViewId());
        setContentView(container);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second chat.
        if (savedInstanceState == null) {
            // The room lists hand over the room itself, a shared link only the room's id.
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            String roomId = extras.getString(StringDecoder.decode(-366725616783980L));
            MeetingRoom room = (MeetingRoom) extras.getSerializable(StringDecoder.decode(-417221547283052L));
            // When both are present, the id of the room object wins over the id string.
            if (room != null) {
                roomId = room.getId();
            }
            MeetingRoomFragment fragment = MeetingRoomFragment.newInstance(roomId);
            // The fragment also gets every extra, the room object included; an extra with the same
            // key as one newInstance set replaces it.
            fragment.getArguments().putAll(extras);
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), fragment)
                    .commit();
        }
    }

    /**
     * Shows the room's name in the action bar.
     */
    public void showRoomHeader(MeetingRoom room) {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar or a room the call does nothing.
        if (actionBar == null || room == null) {
            return;
        }
        // The custom view is installed once; later calls only change its title.
        if (header == null) {
            header = new RoomHeaderView(this);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(header);
        }
        header.setTitle(room.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
