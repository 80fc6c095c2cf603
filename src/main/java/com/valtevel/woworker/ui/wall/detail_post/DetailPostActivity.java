/*
 * Serves as the StoryDetailView of StoryDetailPresenter: the presenter is built only after every
 * control is wired, and the listeners reach it only at click time. Every screen opened through
 * open returns to onActionResult, which reloads the post on RESULT_OK or 129. The chosen reaction
 * and the mention list are shared with the presenter: they are set through showReaction and
 * showMentions, read back through getSelectedReaction, getMentions and getUserIds, and reset by
 * onCommentPublished. Openers receive the last code set before finishing, such as RESULT_OK after
 * a comment or 122 after an event answer, and 109 or 1555 when the screen closes itself.
 */
package com.valtevel.woworker.ui.wall.detail_post;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.ActivityDetailPostBinding;
import com.happydonia.exoplayer.models.FeedEntry;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.events.event_create.AddEventActivity;
import com.valtevel.woworker.ui.events.invitation_coworkers.InvitationCoworkerActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.search.GeneralSearchActivity;
import com.valtevel.woworker.ui.wall.add_comment.AddCommentActivity;
import com.valtevel.woworker.ui.wall.add_story.AddStoryActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.adapter.FeedAdapter;
import app.invitations.InvitationsActivity;
import app.model.PostDetail;
import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.social.StoryDetailAdapter;
import app.social.StoryDetailPresenter;
import app.social.StoryDetailView;
import app.util.AppHelper;
import dialogs.DialogUtils;
import strings.StringDecoder;

/**
 * Detail of one post: the post, its comments and the input to comment or react. The extras of
 * the screens that open it go to StoryDetailPresenter.restoreState; the presenter loads the post
 * and drives the list, the input and the dialogs through StoryDetailView. Screens opened from
 * here that change the post reload it on their return.
 */
public class DetailPostActivity extends BaseActivity implements StoryDetailView {
    private ActivityDetailPostBinding binding;
    private StoryDetailPresenter presenter;
    private StoryDetailAdapter adapter;
    /**
     * Null means no reaction is chosen; the button then shows the react label, and send passes
     * null.
     */
    private Reaction selectedReaction;
    /**
     * Never null: it starts empty, showMentions turns null into an empty list, and
     * onCommentPublished replaces it.
     */
    private ArrayList<Mention> mentions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDetailPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.swipeRefresh.setOnRefreshListener(() -> presenter.refresh());
        // Send hands over the chosen reaction and the raw input text together, and the presenter
        // decides what is published.
        binding.sendButton.setOnClickListener(v -> presenter.showReaction(selectedReaction, binding.commentInput.getText().toString()));
        binding.reactionButton.setOnClickListener(v -> onReactionClicked());
        binding.sendButton.setTextColor(AppUtils.primaryColor);
        binding.reactionButton.setTextColor(AppUtils.primaryColor);

        presenter = new StoryDetailPresenter(this);
        // The extras are handed over before start, so start runs with them.
        presenter.restoreState(getIntent().getExtras());
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings back the comment draft saved when the screen was left.
        presenter.showRetry();
    }

    @Override
    protected void onPause() {
        // Saves the comment being written as a draft of this post.
        presenter.clearList();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item reuses R.id.toolbar as its id, which is the id onOptionsItemSelected checks
        // before anchoring the popup on the toolbar.
        menu.add(Menu.NONE, R.id.toolbar, Menu.NONE, R.string.screens_post_options);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing here sets no code, so the openers get whatever was set last, or
            // RESULT_CANCELED if nothing was.
            finish();
            return true;
        }
        if (item.getItemId() == R.id.toolbar) {
            presenter.showPopup(binding.toolbar);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onReactionClicked() {
        Story story = presenter.getStory();
        // The button does nothing until the story has loaded; the story goes to the presenter with
        // 110.
        if (story != null) {
            presenter.onStoryVisible(story, 110);
        }
    }

    /**
     * A screen that changed the post reloads it; a reaction picked on the reaction screen comes
     * back as the selected one.
     */
    private void onActionResult(ActivityResult result) {
        // 129 is the code AddStoryActivity finishes with after publishing; any other code, cancel
        // included, leaves the post as it is.
        if (result.getResultCode() == RESULT_OK || result.getResultCode() == 129) {
            Intent data = result.getData();
            // instanceof also rejects a missing extra or one of another type, so only a real
            // Reaction replaces the selection.
            if (data != null && data.getSerializableExtra(StringDecoder.decode(-445937698624108L)) instanceof Reaction) {
                showReaction((Reaction) data.getSerializableExtra(StringDecoder.decode(-445937698624108L)));
            }
            // The reload runs whether or not a reaction came back.
            presenter.refresh();
        }
    }

    private void open(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(this, screen);
        // The bundle's extras are copied as given, so each opened screen reads the keys the
        // presenter put in.
        intent.putExtras(bundle);
        activityLauncher.launch(intent, this::onActionResult);
    }

    @Override
    public void openStoryDetail(Bundle bundle) {
        // A nested detail screen returns to onActionResult too, so a comment made there reloads
        // this post on return.
        open(DetailPostActivity.class, bundle);
    }

    @Override
    public void openGroupDetail(Bundle bundle) {
        // Edits the event: the story, its area and its category.
        open(AddEventActivity.class, bundle);
    }

    @Override
    public void openStoryEditor(Bundle bundle) {
        // Searches the hashtag or the text.
        open(GeneralSearchActivity.class, bundle);
    }

    @Override
    public void openCoworkerProfile(Bundle bundle) {
        // The event's guests: its group, event and date.
        open(InvitationCoworkerActivity.class, bundle);
    }

    @Override
    public void openDocumentViewer(Bundle bundle) {
        // The event's manager button: its invitations and their attendance, with the story.
        open(InvitationsActivity.class, bundle);
    }

    @Override
    public void openForResult(Bundle bundle, int requestCode) {
        // Comment and reaction screen of the post; the request code is the action type.
        open(AddCommentActivity.class, bundle);
    }

    @Override
    public void openReactions(Bundle bundle) {
        // Opens the same screen as openCoworkerProfile, with the presenter's bundle.
        open(InvitationCoworkerActivity.class, bundle);
    }

    @Override
    public void openPollDetail(Bundle bundle) {
        // Answers or edits a comment.
        open(AddCommentActivity.class, bundle);
    }

    @Override
    public void openMediaViewer(Bundle bundle) {
        // A new story in the category and area given, or the edit of the post.
        open(AddStoryActivity.class, bundle);
    }

    @Override
    public void openShare(Bundle bundle) {
        open(WallActivity.class, bundle);
    }

    @Override
    public void dismissDialog() {
        hideProgressDialog();
    }

    /**
     * The presenter closes the screen once the post's author is silenced or blocked: the post is
     * gone from the wall, so the openers get 109 with the story, under the keys they read it from.
     */
    @Override
    public void finishView() {
        Intent data = new Intent();
        // The same story goes under two keys, so every opener finds it under the key it reads.
        data.putExtra(StringDecoder.decode(-275710964814444L), presenter.getStory());
        data.putExtra(StringDecoder.decode(-408047497138796L), presenter.getStory());
        setResult(109, data);
        finish();
    }

    @Override
    public ArrayList<String> getUserIds() {
        // Ids keep the mention order and any duplicates: mentions of users 7 and 12 give "7" and
        // "12".
        ArrayList<String> ids = new ArrayList<>();
        for (Mention mention : mentions) {
            ids.add(String.valueOf(mention.getUserId()));
        }
        return ids;
    }

    @Override
    public ArrayList<Mention> getMentions() {
        // Hands out the live list, so changes made through it show up here.
        return mentions;
    }

    /**
     * The presenter keeps this text as the comment of the post's draft.
     */
    @Override
    public String getStoryId() {
        return binding.commentInput.getText().toString();
    }

    @Override
    public String getPostTitle() {
        Story story = presenter.getStory();
        return story != null ? story.getTitle() : null;
    }

    @Override
    public boolean hasPermission() {
        // Follows the comment field's enabled state, which setPublishOptions sets from canComment.
        return binding.commentInput.isEnabled();
    }

    /**
     * True while nothing can be published: the input is off or the last comment is still sent.
     */
    @Override
    public boolean canEdit() {
        return !binding.sendButton.isEnabled();
    }

    @Override
    public boolean isCommentsEnabled() {
        // True only while the activity is neither finishing nor destroyed.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void refreshList() {
        notifyDataChanged();
    }

    @Override
    public void clearList() {
        // Clears in place, so a list handed over through showMentions is emptied as well.
        mentions.clear();
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        // The adapter is null until setAdapter runs; calls before that do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Reaction getSelectedReaction() {
        return selectedReaction;
    }

    @Override
    public void showReaction(Reaction reaction) {
        selectedReaction = reaction;
        // Null brings back the default react label.
        binding.reactionButton.setText(reaction != null ? reaction.getName() : getString(R.string.screens_post_react));
    }

    @Override
    public void showCompanyArea(CompanyArea companyArea) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // companyArea must not be null, because its name is read at once.
            actionBar.setSubtitle(companyArea.getName());
        }
    }

    @Override
    public void showStory(Story story) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(story.getTitle());
        }
    }

    /**
     * The presenter's answer to an event date (attend or decline) was saved: the event lists of
     * the openers reload on 122.
     */
    @Override
    public void updateStory(Story story) {
        // Replaces any earlier code such as RESULT_OK, because only the last setResult before
        // finish reaches the opener.
        setResult(122);
        showStory(story);
        notifyDataChanged();
    }

    @Override
    public void setItemState(FeedAdapter.ItemType item, boolean state) {
        // A true state asks to hide and false asks to show; OK passes true and cancel passes
        // false, and dismissing the dialog any other way calls neither.
        new AlertDialog.Builder(this)
                .setMessage(state ? R.string.screens_post_hide : R.string.screens_post_show)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> item.onResult(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> item.onResult(false))
                .show();
    }

    /**
     * Comments and reactions each switch on their own control.
     */
    @Override
    public void setPublishOptions(boolean canComment, boolean canReact) {
        // enableInput runs first, so the input row shows and send is enabled even when canComment
        // is false; only the comment field follows that flag.
        enableInput();
        binding.commentInput.setEnabled(canComment);
        binding.reactionButton.setVisibility(canReact ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCommentSelection(int position) {
        // Clamped to the text length: position 50 in a 20-character comment selects at 20.
        binding.commentInput.setSelection(Math.min(position, binding.commentInput.getText().length()));
    }

    @Override
    public void showCoworker(Coworker coworker) {
        Intent intent = new Intent(this, ProfileActivity.class);
        // Started without a result callback, so returning from the profile does not reload the
        // post.
        intent.putExtra(StringDecoder.decode(-340577855885932L), coworker);
        startActivity(intent);
    }

    @Override
    public void showDocument(Document document) {
        AppHelper.openLink(this, document.getUrl());
    }

    /**
     * The presenter's load hands its session value here, so nothing is opened.
     */
    @Override
    public void showUrl(String articleUrl) {
    }

    @Override
    public void showAttachments(ArrayList<FeedEntry> attachments) {
        // Both progress indicators stop, and an empty list is hidden without the empty view being
        // shown.
        binding.swipeRefresh.setRefreshing(false);
        binding.progressBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitleAndSubtitle(String title, String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    @Override
    public void scrollToTop() {
        binding.recyclerView.scrollToPosition(0);
    }

    @Override
    public void resetScroll() {
        // The running fling is stopped first, so it cannot carry the list away from position 0.
        binding.recyclerView.stopScroll();
        scrollToTop();
    }

    @Override
    public void updateView() {
        notifyDataChanged();
    }

    @Override
    public void disableInput() {
        // The whole input row is hidden and send is disabled, so canEdit returns true.
        binding.inputLayout.setVisibility(View.GONE);
        binding.sendButton.setEnabled(false);
    }

    @Override
    public void enableInput() {
        binding.inputLayout.setVisibility(View.VISIBLE);
        // Undoes disableInput; setPublishOptions and finishLoading also pass through this state.
        binding.sendButton.setEnabled(true);
    }

    @Override
    public void clearInput() {
        binding.commentInput.setText(null);
    }

    @Override
    public void setCommentText(String commentToEdit) {
        binding.commentInput.setText(commentToEdit);
    }

    @Override
    public void showLoading() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        showModalProgressDialog();
    }

    @Override
    public void hideLoadingDialog() {
        hideProgressDialog();
    }

    @Override
    public void finishLoading() {
        binding.swipeRefresh.setRefreshing(false);
        binding.progressBar.setVisibility(View.GONE);
        // Send is enabled again after every load, so canEdit stays false until disableInput runs
        // again.
        binding.sendButton.setEnabled(true);
        hideProgressDialog();
    }

    @Override
    public void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        binding.swipeRefresh.setEnabled(true);
    }

    @Override
    public void showEmptyView() {
        EmptyView emptyView = findEmptyView(binding.content);
        // At most one EmptyView is added, so repeated calls do not stack them.
        if (emptyView == null) {
            binding.content.addView(new EmptyView(this));
        }
    }

    @Override
    public void hideEmptyView() {
        removeEmptyView(binding.content);
    }

    @Override
    public void showNoResults() {
        binding.recyclerView.setVisibility(View.GONE);
        showEmptyView();
    }

    @Override
    public void errorService(HappyException ex) {
        // Every loading indicator and dialog is cleared before the exception is handled.
        finishLoading();
        handleException(ex);
    }

    @Override
    public void setDraftText(String draft) {
        binding.commentInput.setText(draft);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWarning(String message) {
        binding.infoText.setText(message);
        binding.infoText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInfo(String title, String content) {
        // The content becomes the toolbar title and the subtitle is cleared; the title argument is
        // not shown.
        setTitleAndSubtitle(content, null);
    }

    @Override
    public void showDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        // Cancel only dismisses, and the listener runs on OK alone.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showAlertDialog(String title, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setPositiveButton(android.R.string.yes, positiveListener)
                .setNegativeButton(android.R.string.no, negativeListener)
                .show();
    }

    @Override
    public void showCoworkerDialog(String title, String content) {
        DialogUtils.showInfoDialog(this, title, content);
    }

    @Override
    public void showConfirmDialog(String title, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String tag) {
        // The neutral cancel button dismisses without calling either listener.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setPositiveButton(android.R.string.yes, positiveListener)
                .setNegativeButton(android.R.string.no, negativeListener)
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Share menu of the post: the kind of share, the text, the link (when there is one) and the
     * post id.
     */
    @Override
    public void showPopupMenu(View v, String shareKind, String text, String link, String postId) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        // The menu has a single entry, labelled with the text; choosing it opens the system share
        // sheet.
        popupMenu.getMenu().add(text);
        popupMenu.setOnMenuItemClickListener(item -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, text);
            // The link is sent as the body when there is one, and the text is sent otherwise;
            // shareKind titles the chooser.
            intent.putExtra(Intent.EXTRA_TEXT, link != null ? link : text);
            startActivity(Intent.createChooser(intent, shareKind));
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void showAttachmentsMenu(ArrayList<PopupItem> items, View view) {
        // The given items are shown as a popup anchored on the given view.
        new PopupActivityView(this, view).setOptions(items);
    }

    @Override
    public void setAdapter(StoryDetailAdapter commentAdapter) {
        adapter = commentAdapter;
        binding.recyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void showMentions(ArrayList<Mention> select_mentions) {
        // A non-null list is kept by reference, not copied.
        mentions = select_mentions != null ? select_mentions : new ArrayList<>();
    }

    /**
     * A post that could not be loaded: with nothing on screen the screen closes with 1555, the
     * code its openers answer with the could-not-load notice; else its message, or the empty view
     * when there is none.
     */
    @Override
    public void showAttachment(PostDetail uriFiles) {
        // Loading stops first, so no dialog stays up when the screen finishes.
        finishLoading();
        if (presenter.getStory() == null) {
            setResult(1555);
            finish();
            return;
        }
        if (uriFiles != null && !TextUtils.isEmpty(uriFiles.getMsg())) {
            showWarning(uriFiles.getMsg());
        } else {
            showNoResults();
        }
    }

    @Override
    public void showInfoDialog(String title, String message) {
        DialogUtils.showInfoDialog(this, title, message);
    }

    @Override
    public void closeScreen() {
        // Only the keyboard is hidden; the screen stays open.
        hideSoftKeyboard();
    }

    @Override
    public void onCommentPublished() {
        clearInput();
        // A new list is used instead of clearing the old one, so a list handed over before keeps
        // its contents.
        mentions = new ArrayList<>();
        showReaction(null);
        // RESULT_OK makes an opener that reloads on it, such as this activity's own
        // onActionResult, fetch the post again.
        setResult(RESULT_OK);
    }

    @Override
    public void showStoryInfo(Story story) {
        showStory(story);
        notifyDataChanged();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        // Shown as a short toast through showMessage.
        showMessage(message);
    }
}
