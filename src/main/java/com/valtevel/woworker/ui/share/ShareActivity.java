/*
 * Screen that receives content shared into the app, lets the user pick a destination and passes
 * the content on. Each handle method reads one kind of Intent extra (a single URI, a file list, a
 * chat message, text with or without a title, a sound URI). If that extra is present, it replaces
 * shareData with a new ComposeData carrying the content and its flags. The presenter built in
 * onCreate from the launching Intent is kept as the ShareState, which answers the chat and
 * back-navigation questions. Picking a destination either returns shareData as a result with code
 * 1001 or forwards it to the wall; without shareData an alert is shown instead.
 */
package com.valtevel.woworker.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Destination;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.settings_notifications.SettingsNotificationsActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppUtils;

import app.data.SecurePrefs;
import app.chat.compose.ComposeData;
import app.chat.compose.DestinationAdapter;
import app.util.StringUtils;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;

import dialogs.DialogUtils;

import ye.ActivityShareBinding;

public class ShareActivity extends BaseActivity implements ShareScreen {
    private ActivityShareBinding binding;
    private ShareState state;
    /**
     * Content being shared. It is null until a handler finds usable extras, and a picked or wall
     * destination is attached to it.
     */
    private ComposeData shareData;

    @Override
    public void handleUriShare(Intent intent) {
        // Marks the attachment as one that may be replied to, unlike handleUriSharePreview, which
        // allows forwarding.
        Uri attachedUri = intent.getParcelableExtra(StringDecoder.decode(-503967001760364L));
        if (attachedUri != null) {
            this.shareData = new ComposeData();
            this.shareData.addAttachment(attachedUri.toString());
            this.shareData.setReplyAllowed(true);
        }
    }

    @Override
    public void handleFilesShare(Intent intent) {
        ArrayList<Uri> filesToEmpty = intent.getParcelableArrayListExtra(StringDecoder.decode(-503726483591788L));

        if (filesToEmpty != null){
            // Sharing more than six files asks the user whether to keep only the first six.
            int maxAllowedFiles = 6;
            ArrayList<String> unsupportedFormat = new ArrayList<>(Arrays.asList(
                    StringDecoder.decode(-503640584245868L),
                    StringDecoder.decode(-503589044638316L),
                    StringDecoder.decode(-503606224507500L),
                    StringDecoder.decode(-504654196527724L)
            ));

            // A single file whose base name is in the unsupported list stops the whole share: an
            // alert is shown, its button closes the screen, and shareData is left as it was.
            for(Uri path:filesToEmpty){
                if(unsupportedFormat.contains(AppUtils.getFileBaseName(path.getPath()))){
                    DialogUtils.showAlertWithAction(
                            this,
                            StringUtils.localize(StringDecoder.decode(-504675671364204L)),
                            StringUtils.localize(StringDecoder.decode(-504641311625836L)),
                            StringUtils.localize(StringDecoder.decode(-504486692803180L)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    getActivity().finish();
                                }
                            });
                    return;
                }
            }

            // The dialog does not block, so execution continues below and shareData is first built
            // with every file; only a later positive answer clears it and keeps the first six.
            // Example: with 8 files, subList(6, 8) is cleared, leaving indexes 0 to 5.
            if(filesToEmpty.size()>maxAllowedFiles){
                DialogUtils.showConfirmation(
                        this,
                        StringUtils.localize(StringDecoder.decode(-504448038097516L)),
                        AppUtils.replacePlaceholder(
                                StringUtils.localize(StringDecoder.decode(-504413678359148L)),
                                String.valueOf(maxAllowedFiles)
                        ),
                        StringUtils.localize(StringDecoder.decode(-504392203522668L)),
                        StringUtils.localize(StringDecoder.decode(-504353548817004L)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shareData.clearAttachments();
                                filesToEmpty.subList(maxAllowedFiles, filesToEmpty.size()).clear();
                                shareData.addAttachments(filesToEmpty);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining closes the screen.
                                finish();
                            }
                        }
                );
            }
            this.shareData = new ComposeData();
            this.shareData.addAttachments(filesToEmpty);
            this.shareData.setReplyAllowed(true);
        }
    }

    @Override
    public void handleMsgChatShare(Intent intent) {
        MsgChat msgChat = (MsgChat) intent.getSerializableExtra(StringDecoder.decode(-505517484954220L));

        if (msgChat != null) {
            this.shareData = new ComposeData();
            this.shareData.setMsgChat(msgChat);
        }
    }

    @Override
    public void onDestinationPicked(Destination destination) {
        if (shareData != null) {
            shareData.setDestination(destination);
            // Three outcomes: no category gives 2, the personal wall area gives 0, and any other
            // category gives 1. Outcome 0 builds a result Intent for the profile screen, while 1
            // and 2 both build one for the login screen, all with result code 1001.
            int target;
            if (destination.getCategory() == null) {
                target = 2;
            } else if (destination.getCompanyArea().getId().equals(String.valueOf(-2))) {
                // The area with id "-2" is the personal wall destination.
                target = 0;
            } else {
                target = 1;
            }
            if (target == 0) {
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra(StringDecoder.decode(-504177455157868L), this.shareData);
                this.setResult(1001, intent);
            } else if (target == 1 || target == 2) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(StringDecoder.decode(-504151685354092L), this.shareData);
                this.setResult(1001, intent);
            }
            // The stored flag is cleared before finishing, on both result paths.
            SecurePrefs.putBoolean(this, StringDecoder.decode(-516186183717484L), false);
            this.finish();
        } else {
            DialogUtils.showAlert(this,
                    StringUtils.localize(StringDecoder.decode(-516117464240748L)),
                    StringUtils.localize(StringDecoder.decode(-516057334698604L)));
        }
    }

    @Override
    public void openNotificationSettings(String folderCard) {
        Intent intent = new Intent(this, SettingsNotificationsActivity.class);

        // The extra is added only when chat is enabled, so otherwise the receiver finds it absent.
        if (this.state.isChatEnabled()) {
            intent.putExtra(StringDecoder.decode(-516770299269740L), true);
        }
        intent.putExtra(StringDecoder.decode(-516602795545196L), folderCard);
        this.startActivity(intent);
        // Finishes so that Back from the settings screen does not return here.
        this.finish();
    }

    @Override
    public void handleExtrasUri(Intent intent) {
        // The attachment found here is flagged as urgent rather than as replyable or forwardable.
        Uri pathSound = (Uri) intent.getExtras().get(StringDecoder.decode(-504332073980524L));

        if (pathSound != null) {
            shareData = new ComposeData();
            shareData.addAttachment(pathSound.toString());
            shareData.setUrgent(true);
        }
    }

    @Override
    public void handleTextShare(Intent intent) {
        String sharedSubject = intent.getStringExtra(StringDecoder.decode(-505349981229676L));
        String sharedText = intent.getStringExtra(StringDecoder.decode(-504100145746540L));
        // Subject alone becomes the body, and subject plus text are joined with a decoded
        // separator. With text but no subject, the text is appended to the default, preceded by
        // the separator only if that default is not empty.
        String shareBody = StringDecoder.decode(-504022836335212L);

        if (!TextUtils.isEmpty(sharedSubject)) { shareBody = sharedSubject; }
        if (!TextUtils.isEmpty(sharedText)){
            if(!TextUtils.isEmpty(shareBody)){ shareBody += StringDecoder.decode(-504009951433324L); }
            shareBody += sharedText;
        }
        // shareData is replaced only when the combined body is non-empty, so otherwise the content
        // from an earlier handler survives.
        if (!TextUtils.isEmpty(shareBody)) {
            this.shareData = new ComposeData();
            this.shareData.setBody(shareBody);
        }
    }

    @Override
    public void showToast(String message) {
        // Despite its name, this shows a modal progress dialog with the message; finishLoading
        // hides it.
        this.setLoadingMessage(message);
        this.showModalProgressDialog();
    }

    @Override
    public void openWall(Destination destination) {
        if (shareData != null) {
            shareData.setDestination(destination);
            Intent intent = new Intent(this, WallActivity.class);
            // FLAG_ACTIVITY_FORWARD_RESULT sends the wall screen's result to whoever started this
            // Activity, since this one finishes right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra(StringDecoder.decode(-515992910189164L), shareData);
            startActivity(intent);
            SecurePrefs.putBoolean(this, StringDecoder.decode(-515967140385388L), false);
            this.finish();
        } else {
            DialogUtils.showAlert(this,
                    StringUtils.localize(StringDecoder.decode(-515898420908652L)),
                    StringUtils.localize(StringDecoder.decode(-515872651104876L))
            );
        }
    }

    @Override
    public void handleTextAndTitle(Intent intent) {
        // Both the title and the message must be present, otherwise shareData stays as it was.
        String sharedTitle = intent.getStringExtra(StringDecoder.decode(-505483125215852L));
        String sharedMsg = intent.getStringExtra(StringDecoder.decode(-505371456066156L));

        // Both values must be present; the title becomes the subject and the message the body.
        if (!TextUtils.isEmpty(sharedTitle) && !TextUtils.isEmpty(sharedMsg)) {
            this.shareData = new ComposeData();
            this.shareData.setSubject(sharedTitle);
            this.shareData.setBody(sharedMsg);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        // Swaps the list and the loading view so exactly one of them is visible.
        if (loading) {
            this.binding.recyclerView.setVisibility(View.GONE);
            this.binding.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.binding.recyclerView.setVisibility(View.VISIBLE);
            this.binding.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the presenter refuses, Back does not leave; it only hides the loading view and
        // shows the list again.
        if(this.state.canGoBack()) {
            super.onBackPressed();
            this.setResult(RESULT_CANCELED);
        }else{
            this.showLoading(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // The presenter must exist before setupToolbar, which asks it whether chat is enabled to
        // choose the title.
        this.state = new DestinationPickerPresenter(this, this.getIntent());
        this.setupToolbar();

        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        this.binding.recyclerView.addItemDecoration(new DividerItemDecoration(this.binding.recyclerView.getContext(), RecyclerView.VERTICAL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) { onBackPressed(); return true; }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleUriSharePreview(Intent intent) {
        Uri attachedUri = intent.getParcelableExtra(StringDecoder.decode(-503881102414444L));
        if (attachedUri != null) {
            this.shareData = new ComposeData();
            this.shareData.addAttachment(attachedUri.toString());
            // Same as handleUriShare, but the attachment is marked as forwardable instead of
            // replyable.
            this.shareData.setForwardAllowed(true);
        }
    }

    public void setupToolbar() {
        this.setSupportActionBar(this.binding.toolbar);

        // Get a support ActionBar corresponding to this toolbar.
        ActionBar ab = this.getSupportActionBar();

        // Enable the Up button.
        if (ab != null) {
            // Chat's title.
            if(this.state.isChatEnabled()) {
                ab.setTitle(StringUtils.localize(StringDecoder.decode(-505715053449836L)));
            } else {
                ab.setTitle(StringUtils.localize(StringDecoder.decode(-505624859136620L)));
            }

            // Tints the back arrow with the app's primary color before using it as the Up
            // indicator.
            Drawable icon = getResources().getDrawable(R.drawable.ic_action_back);
            icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(icon);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
    }

    @Override
    public void setAdapter(DestinationAdapter adapter) {
        this.binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setActionBarTitle(String title) { this.getSupportActionBar().setTitle(title); }

    @Override
    public void showErrorDialog() {
        // The error alert's only button closes the screen.
        DialogUtils.showAlertWithAction(
                this,
                StringUtils.localize(StringDecoder.decode(-515791046726252L)),
                StringUtils.localize(StringDecoder.decode(-515756686987884L)),
                StringUtils.localize(StringDecoder.decode(-515692262478444L)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }
        );
    }

    @Override
    public void finishLoading() { this.hideProgressDialog(); }

    @Override
    public Activity getActivity() { return this; }

    /**
     * Returns the application context, not this Activity; getActivity gives the Activity itself.
     */
    @Override
    public Context getContext() { return this.getApplicationContext(); }
}
