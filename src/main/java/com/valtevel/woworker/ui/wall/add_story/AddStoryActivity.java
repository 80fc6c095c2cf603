package com.valtevel.woworker.ui.wall.add_story;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.ActivityAddStoryBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.story.AddPhotoView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.Date;

import app.chat.compose.ComposeData;
import app.story.add.AddStoryPresenter;
import app.story.add.AddStoryScreen;
import dialogs.DialogUtils;
import strings.StringDecoder;

/**
 * Writes a new story in a category of an area, or edits the story it is given; the category, the
 * area and the story come in the extras that AddStoryPresenter reads. A saved story closes the
 * screen with code 129, the code the wall and the category pages wait for.
 */
public class AddStoryActivity extends BaseActivity implements AddStoryScreen {
    private ActivityAddStoryBinding binding;
    AddStoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddStoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new AddStoryPresenter(this, getIntent());
        Story story = presenter.getStory();
        if (story != null) {
            binding.titleInput.setText(story.getTitle());
            binding.descriptionInput.setText(story.getText());
            binding.addPhotoView.restoreImagePaths(story.getImages());
            presenter.refreshMentions();
        }
        // Content shared from elsewhere (WallFragment passes it) fills a new story.
        ComposeData composeData = (ComposeData) getIntent().getSerializableExtra(StringDecoder.decode(-476741204071020L));
        if (composeData != null) {
            binding.titleInput.setText(composeData.getSubject());
            binding.descriptionInput.setText(composeData.getBody());
            binding.addPhotoView.addImagesIfAny(composeData.getAttachments());
        }
        binding.descriptionInput.setGroup(presenter.getCompanyArea().getId());
        binding.saveButton.setText(getString(R.string.screens_story_publish));
        binding.saveButton.setColorButton(AppUtils.primaryColor);
        binding.saveButton.setClickListener(this::onStorySaveClicked);
        AppUtils.tintEditTextDefault(binding.titleInput);
        AppUtils.tintEditTextDefault(binding.descriptionInput);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard2();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending uploads are waited for; a story with no title, text or media is not sent.
     */
    private void onStorySaveClicked(View view) {
        String title = binding.titleInput.getText().toString();
        String body = binding.descriptionInput.getText().toString();
        if (binding.addPhotoView.checkPendingUpload()) {
            return;
        }
        if (!presenter.hasContent(title, null, body, binding.addPhotoView)) {
            showNoContentError();
            return;
        }
        boolean notify = binding.notifySwitch.isChecked();
        // The presenter hands its text arguments to the event form in the order AddEventActivity
        // fills them: start, end and place are empty for a story, and the body is the description.
        if (presenter.getStory() != null) {
            presenter.submitEditedStory(presenter.getCompanyArea().getId(), "", "", title, body, "", null,
                    true, presenter.getMentions(), notify, false, false);
        } else {
            presenter.submitNewStory(title, "", "", "", null, body, binding.addPhotoView.getImages(),
                    binding.addPhotoView.getVideo(), notify);
        }
    }

    @Override
    public void onSendFinished() {
    }

    @Override
    public void showScheduleDialog(Date newDate) {
    }

    @Override
    public void clearDate(Date date) {
    }

    @Override
    public void setTitle(String title) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (icon != null) {
                icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(icon);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    @Override
    public void close() {
        binding.addPhotoView.flushRemoveFiles();
        setResult(129);
        finish();
    }

    @Override
    public void showNoContentError() {
        DialogUtils.showMessageDialog(this, getString(R.string.screens_story_publish), getString(R.string.screens_story_no_content));
    }

    @Override
    public MultiAutoCompleteTextView getMentionInput() {
        return binding.descriptionInput;
    }

    @Override
    public AddPhotoView getPhotoView() {
        return binding.addPhotoView;
    }

    @Override
    public void setCoworkerName(String id) {
        binding.addPhotoView.attachUploader(this, id);
        binding.addPhotoView.setAlwaysVisible(true);
        binding.addPhotoView.refreshImageList();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishLoading() {
        hideLoading3();
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showLoading2();
    }
}
