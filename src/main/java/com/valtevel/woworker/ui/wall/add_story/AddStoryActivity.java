package com.valtevel.woworker.ui.wall.add_story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.ActivityAddStoryBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.Status;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.story.AddPhotoView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.chat.compose.ComposeData;
import app.model.ArticlePreview;
import app.post.composer.Audience;
import app.post.composer.PostComposer;
import app.post.composer.StatusFeedView;
import dialogs.DialogUtils;
import images.ImageLoader;
import strings.StringDecoder;

/**
 * The post composer's screen: PostComposer reads the openers' extras (category, area, shared
 * content, or the story to edit), fills this screen and publishes the post. A published story
 * closes the screen with code 129, the code the wall and the category pages wait for.
 */
public class AddStoryActivity extends BaseActivity implements StatusFeedView {
    private ActivityAddStoryBinding binding;
    private PostComposer composer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddStoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The composer reads the intent before its start sequence, which needs the audience.
        composer = new PostComposer(this);
        composer.readIntent(getIntent());
        composer.start();
        // The flag is true only when the activity is being recreated from saved state.
        composer.restoreDraft(savedInstanceState != null);
        // showStoryEdit calls composer.initMentions, so it has to run after the composer above
        // exists.
        if (composer.getStory() != null) {
            showStoryEdit(composer.getStory());
        }
        composer.updateIcon();
        // After start, the composer's audience must have a category, because its name is read
        // here.
        setAudienceTitle(composer.getAudience().getCategory().getName(), false);
        binding.descriptionInput.setGroup(composer.getGroupId());
        binding.audienceRow.setOnClickListener(v -> chooseAudience());
        binding.anonymousCheck.setOnClickListener(v -> composer.updateAnonymity(true));
        // The box shows what the composer decides (editing and area -2 keep their mode).
        binding.privateCheck.setOnClickListener(v -> { binding.privateCheck.toggle(); composer.toggleGroup(); });
        binding.pollButton.setOnClickListener(v -> openPollEditor());
        binding.saveButton.setText(getString(R.string.screens_story_publish));
        binding.saveButton.setColorButton(AppUtils.primaryColor);
        binding.saveButton.setClickListener(v -> composer.publish());
        AppUtils.tintEditTextDefault(binding.descriptionInput);
    }

    /**
     * A new post left with content is kept as a draft of its audience.
     */
    @Override
    public void onBackPressed() {
        // The draft is saved before super.onBackPressed closes the screen. Edits and empty posts
        // are not saved.
        if (composer.isNewPost() && composer.hasContent()) {
            Draft draft = new Draft();
            draft.setComment(binding.descriptionInput.getText().toString());
            draft.setMentions(composer.getMentionsHelper().getMentions());
            draft.setStatus(composer.getStatus());
            composer.saveDraft(draft);
        }
        hideSoftKeyboard();
        super.onBackPressed();
    }

    private void chooseAudience() {
        ArrayList<Audience> audiences = composer.getAudiences();
        // With a null or empty list no dialog opens, and the audience stays as it is.
        if (audiences != null && !audiences.isEmpty()) {
            String[] names = new String[audiences.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = audiences.get(i).getArea().getName() + " - " + audiences.get(i).getCategory().getName();
            }
            // which is the row's position in names, and names follow the order of audiences.
            DialogUtils.showListDialog(this, (dialog, which) -> composer.selectAudience(audiences.get(which)), names);
        }
    }

    /**
     * The poll editor starts from the poll the post has, under the keys PollPresenter.restoreState
     * reads; the poll it publishes goes to the composer.
     */
    private void openPollEditor() {
        Intent intent = new Intent(this, AddPollActivity.class);
        if (composer.getPoll() != null) {
            intent.putExtra(StringDecoder.decode(-436364216521324L), composer.getPoll());
            intent.putExtra(StringDecoder.decode(-436316971881068L), composer.getPoll());
        }
        launchForResult(intent, this::onPollResult);
    }

    private void onPollResult(ActivityResult result) {
        // A cancelled editor, or a result with no data, leaves the composer's poll as it was.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            composer.setPoll((Poll) result.getData().getSerializableExtra(Poll.KEY));
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            showModalProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE hides the whole screen, input included.
        binding.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    /**
     * A Status carries only its id, so there is nothing to list; the composer sends none.
     */
    @Override
    public void showStatuses(ArrayList<Status> statuses) {
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
    }

    @Override
    public void hideKeyboard() {
        hideSoftKeyboard();
    }

    @Override
    public void setCounter(int count) {
    }

    @Override
    public void showCompose(ComposeData data) {
        showComposeData(data);
    }

    @Override
    public void showStoryDetail(Story story) {
    }

    @Override
    public void showStatusDetail(Status status) {
    }

    @Override
    public void showLinkPreview(String previewUrl, ArticlePreview preview, String field) {
    }

    @Override
    public void showCounterMessage(String message, int count) {
    }

    @Override
    public void showStatusMessage(String message, boolean isError) {
        showMessage(message);
    }

    @Override
    public void showDraftSaved(String message) {
        showMessage(message);
    }

    @Override
    public void clearFields() {
        // Only the description text is cleared; photos and mentions are kept.
        binding.descriptionInput.setText("");
    }

    @Override
    public void showRefreshing() {
    }

    @Override
    public void restoreDraft(Draft draft) {
        showDraft(draft);
    }

    @Override
    public void setControlsState(boolean enabled, boolean isLoading) {
        setSendEnabled(enabled);
        setLoadingState(isLoading);
    }

    @Override
    public void setHint(String hint) {
        binding.descriptionInput.setHint(hint);
    }

    @Override
    public AddPhotoView getPhotoView() {
        return binding.addPhotoView;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        setSendEnabled(enabled);
    }

    @Override
    public MultiAutoCompleteTextView getMentionInput() {
        return binding.descriptionInput;
    }

    /**
     * The edited story's text, media and mentions fill the screen.
     */
    @Override
    public void showStoryEdit(Story story) {
        setInitialText(story.getText());
        binding.addPhotoView.restoreImagePaths(story.getImages());
        composer.initMentions();
        composer.setMentions(story.getMentions());
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        binding.descriptionInput.setEnabled(enabled);
    }

    @Override
    public void showPrivateMode(boolean privateMode) {
        binding.privateCheck.setChecked(privateMode);
    }

    @Override
    public void setInitialText(String text) {
        binding.descriptionInput.setText(text);
        // The cursor goes to the end of the new text.
        binding.descriptionInput.setSelection(binding.descriptionInput.length());
    }

    @Override
    public void disableAudienceSelection() {
        binding.audienceRow.setEnabled(false);
    }

    @Override
    public void showAnonymityNotice(boolean show) {
        binding.anonymityNotice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the key of the user's anonymous posts and stays open while it is empty. The composer
     * passes false where anonymity is forced (its non-cancellable variant); DialogUtils' input
     * dialog can always be cancelled, so both variants show the same dialog.
     */
    @Override
    public void showAnonymousKeyDialog(boolean cancelable) {
        DialogUtils.showInputDialog(this, getString(R.string.screens_story_anonymous),
                getString(R.string.screens_story_anonymous_key), getString(android.R.string.ok),
                AppUtils.primaryColor, true, v -> composer.setAnonymousName(((EditText) v).getText().toString()));
    }

    /**
     * Interactive posts have no control of their own here: statuses are not listed.
     */
    @Override
    public void setInteractiveEnabled(boolean enabled) {
    }

    @Override
    public void updatePublishButton(boolean enabled, boolean anonymous) {
        setSendEnabled(enabled);
    }

    @Override
    public void showSharedStory(Story story) {
        binding.sharedStory.setText(story.getText());
        binding.sharedStory.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        binding.saveButton.setEnabled(enabled);
    }

    @Override
    public void configure(String sessionId, int typeId) {
        // The uploader is attached before refreshImageList, so the refresh runs with this session.
        binding.addPhotoView.attachUploader(this, sessionId);
        binding.addPhotoView.setAlwaysVisible(true);
        binding.addPhotoView.refreshImageList();
    }

    /**
     * Content shared from elsewhere (WallFragment passes it) fills the new post.
     */
    @Override
    public void showComposeData(ComposeData data) {
        // An empty subject gives the body alone. Otherwise the subject and the body go on separate
        // lines: subject "Hi" and body "x" give "Hi\nx".
        setInitialText(TextUtils.isEmpty(data.getSubject()) ? data.getBody() : data.getSubject() + "\n" + data.getBody());
        binding.addPhotoView.addImagesIfAny(data.getAttachments());
    }

    @Override
    public void setSharedText(String text) {
        // Null or empty text keeps whatever the input already holds.
        if (!TextUtils.isEmpty(text)) {
            setInitialText(text);
        }
    }

    @Override
    public void showLoading(String message) {
        showToast(message);
    }

    @Override
    public void setAudienceIcon(String icon) {
        ImageLoader.from(binding.audienceIcon).load(icon);
    }

    @Override
    public void setAudienceTitle(String title, boolean anonymous) {
        binding.audienceTitle.setText(title);
        // The row's background is taken from the composer each time the title changes.
        binding.audienceRow.setBackgroundColor(composer.getBackgroundColor());
    }

    /**
     * State 0 is anonymous, 1 is not.
     */
    @Override
    public void setAnonymityState(int state) {
        binding.anonymousCheck.setChecked(state == 0);
    }

    /**
     * Files taken off an edited story are removed on the server, then the story goes back to the
     * opener under the keys the wall and the category pages read.
     */
    @Override
    public void onStoryPublished(Story story) {
        binding.addPhotoView.flushRemoveFiles();
        Intent data = new Intent();
        data.putExtra(StringDecoder.decode(-276913555657324L), story);
        data.putExtra(StringDecoder.decode(-476642419823212L), story);
        setResult(129, data);
        finish();
    }

    @Override
    public void showDraft(Draft draft) {
        setInitialText(draft.getComment());
    }

    @Override
    public Context getContext() {
        // This returns the application context, not the activity, so anything a caller keeps does
        // not hold on to this screen.
        return getApplicationContext();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // This is not a toast: the message goes into the modal progress dialog, which stays until
        // finishLoading hides it. showLoading ends up here too.
        setLoadingMessage(message);
        showModalProgressDialog();
    }
}
