package com.valtevel.woworker.ui.wall.meetting_room.dialo_invitation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.navigation.intents.RoomChatIntentFactory;
import app.navigation.intents.ShareItem;
import app.util.GlideHelper;
import detail.ActivityView;
import detail.DetailPresenter;
import strings.StringDecoder;

/**
 * Asks the user to join the meeting room an invitation names, through DetailPresenter: the
 * invitation is loaded from the extras, joining sends the join and then opens the room's chat,
 * closing just leaves.
 */
public class MeetingRoomInvitationDialog extends BaseActivity implements ActivityView {

    private DetailPresenter presenter;
    private TextView titleText;
    private TextView subtitleText;
    private TextView statusText;
    private ImageView iconImage;
    private ProgressBar progress;
    private Button join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_meeting_invitation);

        titleText = findViewById(R.id.invitation_title);
        subtitleText = findViewById(R.id.invitation_subtitle);
        statusText = findViewById(R.id.invitation_status);
        iconImage = findViewById(R.id.invitation_icon);
        progress = findViewById(R.id.invitation_progress);
        join = findViewById(R.id.invitation_join);
        Button close = findViewById(R.id.invitation_close);

        presenter = new DetailPresenter(this);
        presenter.setExtras(getIntent().getExtras());
        // The join needs the loaded invitation (onConfirm reads it), so it waits for setAction.
        join.setEnabled(false);
        join.setOnClickListener(v -> presenter.onConfirm());
        close.setOnClickListener(v -> presenter.onCancel());
        // Runs last, after the extras and both listeners are in place, so whatever the presenter
        // shows lands on views that are already wired.
        presenter.onResend();
    }

    @Override
    public void showTitle(String objectName) {
        titleText.setText(objectName);
    }

    @Override
    public void showSubtitle(String administratorName) {
        subtitleText.setText(administratorName);
    }

    @Override
    public void showStatus(String objectStatus) {
        statusText.setText(objectStatus);
    }

    @Override
    public void setAction(String actionName) {
        join.setText(actionName);
        // Only this call enables the join button, so the button stays off until the presenter has
        // an action to offer.
        join.setEnabled(true);
    }

    /**
     * The room's icon ends the loading that the presenter starts when the invitation arrives.
     */
    @Override
    public void showIcon(String imageUrl) {
        GlideHelper.getAppRequestManager(this).load(imageUrl).into(iconImage);
        setLoading(false);
    }

    /**
     * The room joined: its chat opens in place of the invitation.
     */
    @Override
    public void openDetail(Bundle extras) {
        // The extras must hold a CompanyArea under this key; a missing value makes room.getId()
        // below throw.
        CompanyArea room = (CompanyArea) extras.getSerializable(StringDecoder.decode(-418918059364972L));
        startActivity(new RoomChatIntentFactory().createIntent(this, new ShareItem(room.getId(), String.valueOf(21), null, null, null)));
        // Finishing after starting the chat keeps the invitation out of the back stack, so back
        // from the chat does not return here.
        finish();
    }

    @Override
    public void setHeader(String title) {
        setTitle(title);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public void showError(HappyException exception) {
        handleException(exception);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // GONE rather than INVISIBLE, so the progress bar takes no room once loading ends.
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
