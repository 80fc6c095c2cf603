/*
 * Shows one chat room as a fragment: the message list, the comment input, the attachment flows, a
 * video call icon in the toolbar and a connection banner. The fragment is the view half of a
 * presenter pair. It forwards user actions to the presenter, and the presenter drives the screen
 * back through the ChatFragmentView methods. onCreateView builds the views and presenter state.
 * onStart and onStop bind Merlin and the notification validator. onResume and onPause register the
 * network callbacks and the local broadcast receiver, and save or restore the draft. Screens
 * launched through resultLauncher report back to the handle*Result methods, and each of those
 * clears shouldReload.
 */
package app.chat;

import static strings.StringDecoder.decode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.novoda.merlin.Bindable;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;
import com.novoda.merlin.NetworkStatus;
import com.valtevel.woworker.AndroidApplication;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Contact;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.AudioMessageView;
import com.valtevel.woworker.customviews.CommentView;
import com.valtevel.woworker.customviews.attach.AttachPicker;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.customviews.progress_bar.DonutProgress;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.record_sound.RecordSoundActivity;
import com.valtevel.woworker.ui.search.GeneralSearchActivity;
import com.valtevel.woworker.ui.share.ShareActivity;
import com.valtevel.woworker.ui.wall.chat.videocall.VideocallActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppLifecycleListener;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.Arrays;

import app.attach.AttachListener;
import com.happydonia.exoplayer.models.AutoplayStatus;
import app.chat.compose.ComposeData;
import app.chat.compose.ComposeDataListener;
import databinding.ChatBinding;
import dialogs.DialogUtils;
import com.happydonia.exoplayer.models.FeedEntry;
import header.RoomHeaderView;
import images.ImageLoader;
import permissions.PermissionCallback;
import permissions.PermissionRequest;
import app.popup.PopupActivityView;
import app.popup.PopupItem;
import reactions.ReactionListener;
import reply.ReplyPreviewView;
import app.util.AppHelper;
import util.Constants;
import app.util.LanguageManager;
import app.util.Logger;
import validation.Validator;
import validation.ValidatorRegistry;
import app.wall3.CategoryListener;
import app.wall3.StoryListener;

/**
 * Implementing Merlin's Bindable, Connectable and Disconnectable, plus the comment, reaction,
 * compose, story and validator callbacks, lets each of those sources call straight into this
 * fragment. Nearly every handler then hands the work to the presenter.
 */
public class ChatFragment extends BaseFragment implements ChatFragmentView, Bindable, Disconnectable, Connectable, ReactionListener, CommentView.CommentListener, ComposeDataListener, StoryListener, Validator {
    public static final String TAG = decode(-460544882397804L);
    /**
     * A field initializer creates one presenter per fragment instance. onCreateView later gives it
     * this fragment and the arguments bundle through restoreState.
     */
    protected ChatView presenter = new ChatFragmentPresenter();
    /**
     * Set only in onCreateView. Every view method dereferences it, so those methods must not run
     * before the view is created.
     */
    protected ChatBinding binding;
    /**
     * Created in setupList. scrollToPosition, onScrollDownClicked and both scroll callbacks use
     * it, so setupList must run before any of them.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until onCreateOptionsMenu adds the video call item for a non-zero call state.
     * updateVideoCallIcon dereferences it without a check.
     */
    private MenuItem menuItem;
    /**
     * Starts true because the list is stacked from the end and opens on the newest message. The
     * scroll listener keeps it up to date, and isAtBottom reports it.
     */
    private boolean atBottom = true;
    /**
     * Points into the dialog built by showProgressDialog. It is non-null only while that dialog
     * exists.
     */
    private DonutProgress progressView;
    private AlertDialog progressDialog;
    /**
     * Loaded in onCreateView with an infinite repeat count. It is played on the video call icon
     * while the call state is 2.
     */
    private Animation animation;
    /**
     * Built once by prepareAnchorView. It is added to the activity content view and serves as the
     * shared element for the video call transition.
     */
    private View anchorView;
    /**
     * Built in onCreateView, bound in onStart and unbound in onStop. The three callback kinds are
     * registered on it in onResume.
     */
    private Merlin merlin;

    /**
     * Each result handler sets this to false, so the onResume that follows a returning screen
     * skips restoreSavedDraft. Otherwise the saved draft would overwrite the text the result has
     * just placed in the input. onResume resets it to true afterwards.
     */
    private boolean shouldReload = true;

    public ChatFragment() {

    }

    @Override
    public void restoreDraft(Draft draft) {
        binding.commentView.setText(draft.getComment());
        binding.commentView.setSelection(draft.getComment().length());
        binding.commentView.hideKeyboard(getActivity());

        binding.commentView.getHashMentions().setMentions(draft.getMentions());
    }

    @Override
    public void showEmptyState() {
        // An EmptyView that already exists is reused, so repeated calls never stack several of
        // them in the root.
        EmptyView view = findEmptyView(binding.getRoot());
        if(view == null) {
            view = new EmptyView(getActivity());
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Inserting at childCount - 2 places the view just before the root's last two
            // children. For example, with 5 children it goes in at index 3.
            binding.getRoot().addView(view, binding.getRoot().getChildCount() - 2);
        }

        view.setMessage(LanguageManager.getString(decode(-461081753309804L)), R.drawable.wow_icon_empty_state_msg);

        binding.messageList.setVisibility(View.GONE);
    }

    @Override
    public void openShareScreen(MsgChat message) {
        Intent i = new Intent(getActivity(), ShareActivity.class);
        i.putExtra(decode(-457705909015148L), message);
        i.putExtra(decode(-457671549276780L), true);

        resultLauncher.launch(i, result -> handleShareResult(result));
    }

    @Override
    public void showUploadProgress(float progress) {
        if(progressView != null)
            progressView.setProgress(progress);
    }

    @Override
    public void onBind(NetworkStatus networkStatus) {
        Logger.log(decode(-464676640936556L), decode(-464620806361708L));
        if(!networkStatus.isAvailable())
            onDisconnect();
    }

    @Override
    public void showDialog(String title, String message) {
        if(getActivity() != null)
            DialogUtils.showMessageDialog((BaseActivity)getActivity(), title, message);
    }

    @Override
    public void openAttachPicker() {
        ArrayList<Integer> pickers = new ArrayList<>(Arrays.asList(101, 102, 103, 104, 105, 106));

        new AttachPicker.PickerBuilder(getActivity(), pickers, 3, 2,
                presenter.getCurrentPosition(), 1,
                true, true)
                .withListener(new AttachListener() {
                    @Override
                    public void onPhotoTaken(Uri photo) {
                        ArrayList<Uri> list = new ArrayList<>();
                        list.add(photo);
                        uploadFiles(list);
                    }

                    @Override
                    public void onDocumentPicked(Uri document) {
                        // A document result that arrives after the fragment is detached is dropped.
                        if(getActivity() == null) return;
                        DocumentFile file = DocumentFile.fromSingleUri(getActivity(), document);

                        // When no DocumentFile can be built for the Uri, no dialog is shown and
                        // nothing is uploaded.
                        if(file != null) {
                            // The message substitutes the file name and the presenter's area name.
                            // The upload starts only from the dialog's confirm action.
                            DialogUtils.showConfirmDialog((BaseActivity) getActivity(),
                                    LanguageManager.getString(decode(-460205579981420L)),
                                    AppUtils.replaceTokens(LanguageManager.getString(decode(-472227193442924L)),
                                            file.getName(), presenter.getAreaName()), LanguageManager.getString(decode(-472115524293228L)), LanguageManager.getString(decode(-472136999129708L)),
                                    (dialogInterface, i) -> uploadFile(document, dialogInterface, i));
                        }
                    }

                    // The dialog and button arguments are ignored; only the Uri is passed on.
                    private void uploadFile(Uri mediaUri, DialogInterface dialogInterface, int i) {
                        presenter.uploadFile(mediaUri);
                    }

                    @Override
                    public void onVideoRecorded(Uri file) {
                        ArrayList<Uri> list = new ArrayList<>();
                        list.add(file);
                        sendFiles(list);
                    }

                    @Override
                    public void onGalleryPicked(ArrayList<Uri> gallery) {
                        sendFiles(gallery);
                    }

                    @Override
                    public void onImagesPicked(ArrayList<Uri> documents) {
                        uploadFiles(documents);
                    }

                    @Override
                    public void onContactPicked(Uri contact) {
                        presenter.offerToSendContact(contact);
                    }

                    @Override
                    public void onTextPicked(String text) {
                        DialogUtils.showMessageDialog((BaseActivity)getActivity(), LanguageManager.getString(decode(-472098344424044L)), text);
                    }

                    @Override
                    public void onLocationPicked(LocationEvent locationEvent) {
                        presenter.sendLocationMessage(locationEvent);
                    }
                })
                .launch();
    }

    @Override
    public void hideProgressDialog() {
        if(progressDialog != null)
            progressDialog.dismiss();

        // Clearing both references makes showUploadProgress a no-op once the dialog is gone.
        progressView = null;
        progressDialog = null;
    }

    @Override
    public void setListener(CategoryListener listener) { }

    @Override
    public void setChatAdapter(ChatAdapter adapter) {
        binding.messageList.setAdapter(adapter);
    }

    @Override
    public void onConnect() {
        Logger.log(decode(-464607921459820L), decode(-464552086884972L));
        presenter.subscribeChat();
        presenter.resendFirstPending();
    }

    @Override
    public void onDisconnect() {
        Logger.log(decode(-459045938811500L), decode(-459007284105836L));
        if(getActivity() != null)
            getActivity().runOnUiThread(ChatFragment.this::showDisconnected);
    }

    private void showDisconnected() {
        setConnected(false);
    }

    @Override
    public void setConnected(boolean connected) {
        // While connected the status view is hidden; otherwise it is shown.
        if(connected)
            binding.statusView.setVisibility(View.GONE);
        else
            binding.statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStoryOpened(Story story) { }

    @Override
    public void openArea(CompanyArea area) {
        Intent startCategory = new Intent(getActivity(), WallActivity.class);
        startCategory.putExtra(decode(-457418146206316L), area);
        startActivity(startCategory);
    }

    /**
     * Clearing shouldReload comes first, so even a cancelled result with no data stops the next
     * onResume from restoring the draft. Result code 137 restores only the comment text. Result
     * code 138 restores the text and also adds the returned file paths.
     */
    private void handleImageResult(ActivityResult result) {
        shouldReload = false;
        Intent data = result.getData();
        if(data == null) return;

        if(result.getResultCode() == 137) {
            setCommentText(data.getStringExtra(decode(-459565629854316L)));
        } else if(result.getResultCode() == 138) {
            ArrayList<String> files = data.getStringArrayListExtra(decode(-459531270115948L));
            // A missing list becomes empty, so addAttachments never receives null.
            if(files == null)
                files = new ArrayList<>();

            setCommentText(data.getStringExtra(decode(-459548449985132L)));
            presenter.addAttachments(files);
        }
    }

    @Override
    public void sendComment(Uri image) {
        AndroidApplication.initCount = 1;

        ArrayList<MultimediaFile> images = new ArrayList<>();
        images.add(new MultimediaFile(image.toString(), AppUtils.getFileBaseName(image.getPath()), true));

        Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
        intent.putExtra(decode(-459965061812844L), images);
        intent.putExtra(decode(-459874867499628L), 0);
        intent.putExtra(decode(-459861982597740L), binding.commentView.getText());
        intent.putExtra(decode(-459827622859372L), true);

        resultLauncher.launch(intent, result -> handleImageResult(result));
    }

    @Override
    public void hideReplyPreview() {
        for(int i = 0; i < binding.headerContainer.getChildCount(); i++) {
            View view = binding.headerContainer.getChildAt(i);

            if(view.getId() == R.id.hello_dialog) {
                binding.headerContainer.removeView(view);
                break;
            }
        }
    }

    @Override
    public void showReplyPreview(MsgChat message) {
        hideReplyPreview();
        RelativeLayout view = new RelativeLayout(getContext());
        view.setId(R.id.hello_dialog);

        ReplyPreviewView messageView = new ReplyPreviewView(getContext());
        RelativeLayout.LayoutParams layoutParamsMessage = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsMessage.setMargins(AppHelper.dpToPx(50), 0, AppHelper.dpToPx(50), 0);

        messageView.setLayoutParams(layoutParamsMessage);
        messageView.bind(message, presenter.getSenderName(message));

        ImageView closeView = new ImageView(getContext());
        Drawable close = ResourcesCompat.getDrawable(getResources(), R.drawable.wow_icon_close_white, null);
        if(close != null) {
            close.setColorFilter(getResources().getColor(R.color.text_hint), PorterDuff.Mode.SRC_ATOP);
            closeView.setImageDrawable(close);
        }

        RelativeLayout.LayoutParams layoutParamsClose = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeView.setLayoutParams(layoutParamsClose);

        view.addView(messageView);
        view.addView(closeView);

        // setPadding takes pixels, so this top padding is 8px rather than 8dp.
        view.setPadding(0, 8, 0, 0);

        binding.headerContainer.addView(view, 0);

        // The close icon cancels the reply in the presenter before the preview view is removed.
        closeView.setOnClickListener(v -> onReplyCanceled(v));
    }

    @Override
    public void showSendContactDialog(String name, String contact) {
        DialogUtils.showConfirmDialog((BaseActivity)getActivity(), LanguageManager.getString(decode(-459187672732268L)),
                LanguageManager.getString(decode(-459127543190124L)).replace(decode(-459067413647980L), name + decode(-457916362412652L) + contact),
                LanguageManager.getString(decode(-457933542281836L)), LanguageManager.getString(decode(-457830463066732L)), (dialogInterface, i) -> sendContact(name, contact, dialogInterface, i));
    }

    /**
     * The dialog arguments are ignored. The presenter receives a Contact holding only the name and
     * phone.
     */
    private void sendContact(String name, String phone, DialogInterface dialogInterface, int i) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setPhone(phone);
        presenter.sendContactMessage(contact);
    }

    @Override
    public void sendFiles(ArrayList<Uri> files) {
        ArrayList<MultimediaFile> list = new ArrayList<>();
        list.add(new MultimediaFile(files.get(0).toString(), AppUtils.getFileBaseName(files.get(0).getPath()), true));

        Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
        intent.putExtra(decode(-459514090246764L), list);
        intent.putExtra(decode(-459441075802732L), 0);
        intent.putExtra(decode(-459411011031660L), binding.commentView.getText());
        intent.putExtra(decode(-459376651293292L), true);

        resultLauncher.launch(intent, result -> handleFileResult(result));
    }

    @Override
    public void uploadFiles(ArrayList<Uri> files) {
        ArrayList<MultimediaFile> list = new ArrayList<>();

        for(int i = 0; files.size() > i; i++) {
            Uri uri = files.get(i);
            list.add(new MultimediaFile(uri.toString(), AppUtils.getFileBaseName(uri.getPath()), true));
        }

        Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
        intent.putExtra(decode(-458672276656748L), list);
        intent.putExtra(decode(-458667981689452L), 0);
        intent.putExtra(decode(-458569197441644L), binding.commentView.getText());
        intent.putExtra(decode(-458534837703276L), true);

        resultLauncher.launch(intent, result -> handleImageResult(result));
    }

    @Override
    public void onStateReset() { }

    @Override
    public void onDismissed() { }

    @Override
    public void showToast(String message) {
        if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            setLoadingMessage(message);
            showLoadingDialog();

            if (binding.swipeRefresh.isRefreshing())
                binding.swipeRefresh.setRefreshing(false);
        }
    }

    private void onReplyCanceled(View view) {
        presenter.cancelReply();
        hideReplyPreview();
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();

        if (binding.swipeRefresh.isRefreshing())
            binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void initComments() {
        presenter.loadLatestMessages();
        setupCommentInput();
    }

    @Override
    public void showDeleteConfirmation(String message, MsgChat messageToDelete, boolean me) {
        DialogUtils.showActionDialog((BaseActivity) getActivity(), LanguageManager.getString(decode(-457766038557292L)), message, LanguageManager.getString(decode(-457727383851628L)), (dialogInterface, i) -> deleteMessage(messageToDelete, me, dialogInterface, i));
    }

    @Override
    public void errorService(HappyException error) {
        if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ((BaseActivity) getActivity()).handleException(error);
        }
    }

    @Override
    public void clearInput() {
        binding.commentView.clearInput();
    }

    @Override
    public void hideKeyboard() {
        binding.commentView.hideKeyboard(getActivity());
    }

    @Override
    public void onSendComment(Reaction reaction, String description) {
        presenter.sendTextMessage(description);
    }

    @Override
    public void openCoworker(Coworker coworker) {
        Intent profileIntent = new Intent(getContext(), ProfileActivity.class);
        profileIntent.putExtra(decode(-458719521297004L), coworker);
        startActivity(profileIntent);
    }

    @Override
    public void setCount(int count) {
        if(count == 0)
            binding.unreadBadge.setVisibility(View.GONE);
        else
            binding.unreadBadge.setVisibility(View.VISIBLE);

        binding.unreadBadge.setText(String.valueOf(count));
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        presenter.saveChatState();

        if(getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }

        AppLifecycleListener.unregister(ChatFragment.this);
    }

    @Override
    public void showAvailability(int availability) {
        if(getActivity() != null) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if(actionBar != null) {
                ImageView userAvailabilityView = ((RoomHeaderView) actionBar.getCustomView()).getUserAvailabilityView();
                Drawable drawable = AppHelper.getImageDrawable(getActivity(), availability);
                if(drawable != null) {
                    userAvailabilityView.setVisibility(View.VISIBLE);
                    ImageLoader.forView(userAvailabilityView).setDrawable(drawable);
                }
            }
        }
    }

    @Override
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(decode(-458242779927148L));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can handle the link; nothing to open
        }
    }

    @Override
    public void openVideoCall(String firstExtra, String secondExtra, String thirdExtra) {
        Intent intent = new Intent(getActivity(), VideocallActivity.class);
        intent.putExtra(decode(-461232077165164L), firstExtra);
        intent.putExtra(decode(-461197717426796L), secondExtra);
        intent.putExtra(decode(-461163357688428L), thirdExtra);

        FragmentActivity activity = getActivity();
        View view = anchorView;
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, view.getTransitionName()).toBundle());
    }

    @Override
    public ClipboardManager getClipboard() {
        if(getContext() != null)
            return (ClipboardManager) getContext().getSystemService(decode(-457808988230252L));

        return null;
    }

    @Override
    public void checkPermissionsAndRecord() {
        if(getContext() == null) return;

        boolean mic =  ContextCompat.checkSelfPermission(getContext(), decode(-460987264029292L)) == PackageManager.PERMISSION_GRANTED;
        boolean storage = ContextCompat.checkSelfPermission(getContext(), decode(-460806875402860L)) == PackageManager.PERMISSION_GRANTED;

        if (storage && mic) {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();

            startRecordSound();
        } else {
            new PermissionRequest(getContext())
                    .withCallback(new PermissionCallback() {
                        @Override
                        public void onDenied(ArrayList<String> permissions) {
                            showPermissionSettingsDialog();
                        }

                        @Override
                        public void onGranted() {
                            startRecordSound();
                        }
                    })
                    .withMessages(decode(-461768948077164L),
                    decode(-461622919189100L))
                    .request();
        }
    }

    @Override
    public void onDataReady(ComposeData data) {
        presenter.setShareInfo(data);
    }

    @Override
    public void setupCommentInput() {
        if (!isAdded()) return;

        if (presenter.canWrite()) {
            binding.commentView.setMentionEnabled(true);
            binding.commentView.setAttachEnabled(false);
            binding.commentView.setHint(LanguageManager.getString(decode(-458925679727212L)));
            binding.commentView.setICommentView(this);
            binding.commentView.getTextView().setCommentListener(this, 0);

            binding.commentView.hideKeyboard(getActivity());
            binding.commentView.setInputText(LanguageManager.getString(decode(-458844075348588L)), false);
            binding.commentView.setSendEnabled(!presenter.hasShareInfo());

            binding.commentView.setGroup(presenter.getGroupId());
        } else {
            String text = presenter.getCurrentText();
            binding.commentView.setInputText(text, true);
        }
    }

    @Override
    public void setupList() {
        binding.scrollDownButton.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        binding.messageList.setLayoutManager(layoutManager);
        binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor, AppUtils.accentColor, AppUtils.highlightColor);
        binding.swipeRefresh.setOnRefreshListener(this::reloadMessages);
        binding.messageList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                AudioMessageView audioMessageView = view.findViewById(Constants.AUDIO_MESSAGE_ID);
                if(audioMessageView != null) {
                    audioMessageView.stopPlayback();
                }
            }
        });

        binding.messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // When the scroll settles with the last item visible, the user counts as at the
            // bottom, so the unread badge is hidden and the presenter's unread count is reset. For
            // example, with 20 items, a last visible position of 19 means the bottom has been
            // reached.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ChatAdapter adapter = presenter.getChatAdapter();
                if(adapter != null)
                    if(layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        atBottom = true;
                        binding.unreadBadge.setVisibility(View.GONE);
                        presenter.setUnreadCount(0);
                    } else
                        atBottom = false;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                ChatAdapter adapter = presenter.getChatAdapter();
                if(adapter != null)
                    if(layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        atBottom = true;
                        binding.scrollDownButton.setVisibility(View.GONE);
                    } else
                        binding.scrollDownButton.setVisibility(View.VISIBLE);
            }
        });

        binding.scrollDownButton.setOnClickListener(v -> onScrollDownClicked(v));
    }

    /**
     * With no adapter the list is not moved, but the button is still hidden.
     */
    private void onScrollDownClicked(View view) {
        ChatAdapter adapter = presenter.getChatAdapter();
        if(adapter != null)
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);

        binding.scrollDownButton.setVisibility(View.GONE);
    }

    @Override
    public void scrollToPosition(int position) {
        layoutManager.scrollToPosition(position);
    }

    @Override
    public void addStickyHeaders(ChatAdapter adapter) {
        binding.messageList.addItemDecoration(new StickyHeaderDecoration(binding.messageList, adapter));
    }

    @Override
    public void showMessages(ArrayList<FeedEntry> entries) {
        binding.messageList.setMediaObjects(entries);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Builds a separate fragment whose arguments hold the area and the company flag. The presenter
     * reads them from that bundle in restoreState.
     */
    public ChatFragment newInstance(CompanyArea company, boolean isMyCompany) {
        ChatFragment chat = new ChatFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(decode(-464839849693804L), company);
        bundle.putBoolean(decode(-464814079890028L), isMyCompany);
        chat.setArguments(bundle);

        return chat;
    }

    @Override
    public void hideEmptyState() {
        removeEmptyView(binding.getRoot());

        binding.messageList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDownloadDialog(Document document) {
        DialogUtils.showConfirmDialog((BaseActivity)getActivity(),
                LanguageManager.getString(decode(-458101046006380L)) + decode(-458053801366124L) + LanguageManager.getString(decode(-458079571169900L)).toLowerCase(),
                LanguageManager.getString(decode(-458019441627756L)), LanguageManager.getString(decode(-457959312085612L)), LanguageManager.getString(decode(-457972196987500L)), (dialogInterface, i) -> downloadDocument(document, dialogInterface, i));
    }

    @Override
    public void refreshVideoCallItem() {
        if(getActivity() != null) {
            if(menuItem == null)
                getActivity().invalidateOptionsMenu();
            else
                updateVideoCallIcon();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is added only for a non-zero state, so menuItem stays null until then, which is
        // why refreshVideoCallItem checks it.
        if (presenter.getVideoCallState() != 0) {
            menuItem = menu.add(Menu.NONE, R.id.video_call_menu, 1, decode(-459758903382636L));

            ImageView imageView = new ImageView(getActivity());
            imageView.setOnClickListener(v -> onVideoCallIconClicked(v));

            menuItem.setActionView(imageView);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            prepareAnchorView(imageView);
            updateVideoCallIcon();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    // Creates the invisible view used as the shared element for the video call transition
    private void prepareAnchorView(View view) {
        // The anchor is created once per fragment. Its position is read in a posted runnable,
        // because the icon's screen location is only valid after layout.
        if(anchorView == null) {
            anchorView = new View(getContext());
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_bg, null);
            if(drawable != null) {
                drawable.setTint(Color.BLACK);
                anchorView.setBackground(drawable);
                anchorView.setVisibility(View.INVISIBLE);
            }

            view.post(() -> positionAnchorView(view));
        }
    }

    private void positionAnchorView(View view) {
        // measure(0, 0) uses unspecified specs, so the width and height are the icon's natural
        // size rather than its laid-out size.
        view.measure(0, 0);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        placeAnchorView(anchorView, view.getMeasuredWidth(), view.getMeasuredHeight(), location[0], location[1]);
    }

    private void onVideoCallIconClicked(View view) {
        presenter.startVideoCall();
    }

    private void updateVideoCallIcon() {
        // A state of 1 shows the "off" icon tinted with the primary color and stops the pulse. A
        // state of 2 shows the "on" icon and starts it. Any other value leaves the icon as it was.
        if(presenter.getVideoCallState() == 1) {
            ((ImageView)menuItem.getActionView()).setImageResource(R.drawable.chat_header_video_off);
            ((ImageView)menuItem.getActionView()).setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
            menuItem.getActionView().clearAnimation();
        }

        if(presenter.getVideoCallState() == 2) {
            ((ImageView)menuItem.getActionView()).setImageResource(R.drawable.chat_header_video_on);
            menuItem.getActionView().startAnimation(animation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChatBinding.inflate(inflater, container, false);
        setHasOptionsMenu(true);

        AppLifecycleListener.register(this);

        merlin = new Merlin.Builder().withConnectableCallbacks().withDisconnectableCallbacks().withBindableCallbacks().build(getActivity());

        presenter.restoreState(this, getArguments());
        initComments();

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.videocall_anim);
        animation.setRepeatCount(Animation.INFINITE);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The list's player is released before the view hierarchy is torn down.
        binding.messageList.releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.saveChatState();

        if(getActivity() != null)
            ((BaseActivity)getActivity()).hideSoftKeyboard();

        if(getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }

        binding.messageList.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();

        merlin.registerConnectable(this);
        merlin.registerDisconnectable(this);
        merlin.registerBindable(this);

        if(shouldReload)
            presenter.restoreSavedDraft();

        shouldReload = true;

        presenter.startUsersReadTask();

        if(getContext() != null) {
            // The receiver registered here is unregistered in onPause.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(decode(-464719590609516L)));
        }

        binding.messageList.resumePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        merlin.bind();
        ValidatorRegistry.addValidator(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        merlin.unbind();
        ValidatorRegistry.removeValidator(this);
        presenter.stopAudio();
    }

    @Override
    public void showProgressDialog() {
        if(getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_progress, null);

            TextView view = dialogView.findViewById(R.id.text);
            progressView = dialogView.findViewById(R.id.progress);
            progressView.setTextColor(AppUtils.primaryColor);
            progressView.setFinishedStrokeColor(AppUtils.primaryColor);

            String title = LanguageManager.getString(decode(-457564175094380L));
            String msg = title + decode(-457499750584940L) + LanguageManager.getString(decode(-457443916010092L));
            progressView.setTextSize(25);

            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(spannableString);

            builder.setView(dialogView);
            // The dialog cannot be dismissed by the user; it stays until hideProgressDialog
            // dismisses it.
            builder.setCancelable(false);

            progressDialog = builder.create();
            progressDialog.show();
        }
    }

    @Override
    public void setCommentText(String text) {
        binding.commentView.setText(text);
    }

    private void handleFileResult(ActivityResult result) {
        // Result code 137 restores only the text. Result code 138 also shares the first returned
        // path through the presenter. Unlike handleImageResult, a missing list here means nothing
        // is shared.
        shouldReload = false;
        Intent data = result.getData();
        if(data == null) return;

        if(result.getResultCode() == 137)
            setCommentText(data.getStringExtra(decode(-459307931816556L)));
        else if(result.getResultCode() == 138) {
            setCommentText(data.getStringExtra(decode(-459273572078188L)));

            ArrayList<String> files = data.getStringArrayListExtra(decode(-459239212339820L));
            if(files != null) {
                Uri uri = Uri.parse(files.get(0));
                presenter.shareFile(uri);
            }
        }
    }

    private void handleShareResult(ActivityResult result) {
        // Result code 145 closes the host activity, except when the host is MainLeftActivity.
        shouldReload = false;
        if(result.getResultCode() == 145 && getActivity() != null && !(getActivity() instanceof MainLeftActivity))
            getActivity().finish();
    }

    /**
     * The anchor is added to the activity content view with a 0x0 size, and the margins put it at
     * the centre of the icon. For example, an icon at (900, 60) measuring 96 by 96 gives margins
     * of 948 and 108. The FrameLayout cast relies on the content view being a FrameLayout.
     */
    public void placeAnchorView(View anchorView, int width, int height, int x, int y) {
        ViewGroup contentLayout = (ViewGroup) requireView().getRootView().findViewById(android.R.id.content);

        contentLayout.addView(anchorView, new ViewGroup.LayoutParams(0, 0));

        anchorView.setTransitionName(decode(-459681593971308L));

        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) anchorView.getLayoutParams());
        layoutParams.leftMargin = x + width / 2;
        layoutParams.topMargin = y + height / 2;

        anchorView.requestLayout();
    }

    @Override
    public String getCommentText() {
        return binding.commentView.getText();
    }

    @Override
    public boolean validate(String from, String content, int type) {
        // A notification for the chat on screen is rejected, so it is not shown.
        return !presenter.isCurrentChat(content, from);
    }

    @Override
    public boolean isAtBottom() {
        return atBottom;
    }

    @Override
    public void showDialogWithOk(String title, String message, DialogInterface.OnClickListener listener) {
        DialogUtils.showActionDialog((BaseActivity)getActivity(), title, message, LanguageManager.getString(decode(-461008738865772L)), listener);
    }

    @Override
    public void showMenu(ArrayList<PopupItem> items, View view) {
        PopupActivityView popup = new PopupActivityView((Activity) getContext(), view);
        popup.setOptions(items);
    }

    @Nullable
    @Override
    public ArrayList<Mention> getMentions() {
        return binding.commentView.getMentions();
    }

    @Override
    public void setSettings(AutoplayStatus state) {
        binding.messageList.setAutoplayStatus(state);
    }

    @Override
    public void showWritingStatus(MsgChat message) {
        binding.forwarder.updateWriter(message);
    }

    /**
     * An extra equal to 1 publishes a writing-stopped event. Any other value, including a missing
     * extra that defaults to 0, publishes writing-started. The receiver is registered in onResume.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra(decode(-464904274203244L), 0);

            if(type == 1)
                onCallStarted();
            else
                onChatClosed();
        }
    };

    @Override
    public void onCallStarted() {
        presenter.publishWritingStopped();
    }

    @Override
    public void showOpenUserAreaDialog(String userName) {
        DialogUtils.showConfirmDialog((BaseActivity)getActivity(), LanguageManager.getString(decode(-458491888030316L)),
                AppUtils.replacePlaceholder(LanguageManager.getString(decode(-458371628946028L)), userName), LanguageManager.getString(decode(-458268549730924L)), LanguageManager.getString(decode(-458281434632812L)), (dialogInterface, i) -> confirmOpenUserArea(dialogInterface, i));
    }

    @Override
    public void openSearch(String id) {
        Intent intent = new Intent(getContext(), GeneralSearchActivity.class);
        intent.putExtra(decode(-458796830708332L), id);
        intent.putExtra(decode(-458766765937260L), String.valueOf(-7));

        startActivity(intent);
    }

    private void confirmOpenUserArea(DialogInterface dialogInterface, int i) {
        presenter.openChatUserArea();
    }

    /**
     * The dialog is dismissed explicitly after the presenter starts the download.
     */
    private void downloadDocument(Document document, DialogInterface dialogInterface, int i) {
        presenter.downloadDocument(document);
        dialogInterface.dismiss();
    }

    private void deleteMessage(MsgChat message, boolean me, DialogInterface dialogInterface, int i) {
        presenter.deleteMessage(message, me);
    }

    /**
     * Wired to pull-to-refresh, so a pull loads older messages rather than reloading the current
     * ones.
     */
    private void reloadMessages() {
        presenter.loadOlderMessages();
    }

    @Override
    public void onRefresh() {
        presenter.retrySending();
    }

    private void showPermissionSettingsDialog() {
        // Shown after a denied permission request. The negative action does nothing, and the
        // positive action opens this app's system settings page.
        DialogUtils.showChoiceDialog((BaseActivity)getContext(), LanguageManager.getString(decode(-460115385668204L)),
                LanguageManager.getString(decode(-460081025929836L)),
                LanguageManager.getString(decode(-460033781289580L)), LanguageManager.getString(decode(-459995126583916L)), (dialog, which) -> noOp(dialog, which), (dialog, which) -> this.openAppSettings(dialog, which), false);
    }

    private static void noOp(DialogInterface dialog, int which) {
    }

    /**
     * The data Uri is built from a scheme and this app's package name, with no fragment. Assumes
     * the context is an Activity.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(decode(-459642939265644L));
        Uri uri = Uri.fromParts(decode(-460579242136172L), getContext().getPackageName(), null);
        intent.setData(uri);
        ((Activity)getContext()).startActivity(intent);
    }

    /**
     * The recording screen's result is handled by handleRecordSoundResult.
     */
    private void startRecordSound() {
        resultLauncher.launch(new Intent(getActivity(), RecordSoundActivity.class), result -> handleRecordSoundResult(result));
    }

    @Override
    public void onChatClosed() {
        presenter.publishWritingStarted();
    }

    /**
     * Only RESULT_OK with data is handled. A missing or empty file path shows an error dialog.
     * Otherwise the audio is sent with its recorded duration, which is 0 when that extra is
     * absent.
     */
    private void handleRecordSoundResult(ActivityResult data) {
        shouldReload = false;
        if(data.getResultCode() == Activity.RESULT_OK) {
            Intent result = data.getData();

            if(result != null) {
                String recordSoundFilePath = result.getStringExtra(decode(-461485480235628L));
                int recordEllapsedTime = result.getIntExtra(decode(-461442530562668L), 0);

                if(recordSoundFilePath == null || recordSoundFilePath.length() == 0)
                    DialogUtils.showMessageDialog((BaseActivity) getActivity(), LanguageManager.getString(decode(-461369516118636L)), LanguageManager.getString(decode(-461343746314860L)));
                else
                    presenter.sendAudioMessage(recordSoundFilePath, recordEllapsedTime);
            }
        }
    }

    /**
     * Holds the elapsedRealtime of the last accepted record tap. It starts at 0, so the first tap
     * passes unless the device booted less than a second earlier.
     */
    private long lastClickTime;

}
