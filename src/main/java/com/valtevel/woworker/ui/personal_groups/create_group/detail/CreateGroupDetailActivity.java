/*
 * Runs the screen for a new group's details: name, description, privacy switch, an optional
 * cropped image and the chosen coworkers. onCreate builds a CreateGroupPresenter around this
 * activity, restores it from the launching intent's extras and calls initView; the CreateGroupView
 * overrides are the calls that presenter can make back into the screen. A tap on the attach icon
 * or on a shown image opens the attach picker, and the picked or taken photo is cropped before its
 * path goes to presenter.attachFile. Back and home end the screen with result 1701, and
 * finishWithArea returns an area with result 1702.
 */
package com.valtevel.woworker.ui.personal_groups.create_group.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.customviews.attach.AttachPicker;
import com.valtevel.woworker.ui.cropper.CropperActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.attach.AttachmentAdapter;

import databinding.ActivityCreateGroupDetailBinding;

import strings.StringDecoder;

import dialogs.DialogUtils;

import group.CreateGroupPresenter;
import group.CreateGroupView;
import group.GroupCallbacks;

import members.MemberChangeListener;

import app.util.GlideHelper;
import app.util.LanguageManager;

public class CreateGroupDetailActivity extends BaseActivity implements CreateGroupView, MemberChangeListener {

    /**
     * Created in onCreate; every handler that uses it relies on onCreate having run first.
     */
    private GroupCallbacks presenter;
    private ActivityCreateGroupDetailBinding binding;

    /**
     * One listener serves both the attach icon and the group image once it is shown, so both open
     * the same picker.
     */
    private final View.OnClickListener attachClickListener = view ->
            onPhotoClick(view);

    public CreateGroupDetailActivity() {
    }

    /**
     * Attached only by setPrivacyOption(true, ...). Turning the switch on is refused when the
     * presenter reports a guest; turning it off only greys it.
     */
    private void onSwitchChanged(CompoundButton view, boolean isChecked) {
        if(isChecked){
            // A group that already has guests cannot be made private
            if(presenter.hasGuest()){
                DialogUtils.showMessage(this, LanguageManager.getString(StringDecoder.decode(-261657831821932L)), LanguageManager.getString(StringDecoder.decode(-261623472083564L)));
                // setChecked(false) fires this listener again with isChecked false, so the else
                // branch tints the switch grey after the refusal.
                binding.privateSwitch.setChecked(false);
            } else {
                AppUtils.tintSwitch(binding.privateSwitch, AppUtils.primaryColor);
            }
        } else {
            AppUtils.tintSwitch(binding.privateSwitch, Color.GRAY);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateGroupDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new CreateGroupPresenter(this);
        // Extras are restored before initView so the screen is built from the passed state; a null
        // result of getExtras is passed to restoreState as it is.
        if(getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.initView();

        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only home, ends the screen with 1701; unlike onBackPressed,
        // presenter.removeImage is not called here.
        setResult(1701);
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed(), which finishes the activity and so
        // fixes the result the caller receives. The image is dropped after it.
        setResult(1701);
        super.onBackPressed();
        presenter.removeImage();
        finish();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LanguageManager.getString(StringDecoder.decode(-261017881694828L)));
            // ResourcesCompat can return null here, in which case the default up indicator is
            // kept.
            final Drawable myIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (myIcon != null) {
                myIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                ab.setHomeAsUpIndicator(myIcon);
            }
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setupViews() {
        binding.createButton.setColorButton(AppUtils.primaryColor);
        binding.createButton.setClickListener(view -> onSaveClick(view));
        binding.createButton.setText(LanguageManager.getString(StringDecoder.decode(-260846083002988L)));
    }

    @Override
    public void setPrivacyOption(boolean visible, String subtext) {
        // The switch is greyed on each call. When hidden, its listener is removed as well, so a
        // later change to its checked state runs no guest check.
        AppUtils.tintSwitch(binding.privateSwitch, Color.GRAY);
        if(visible){
            binding.privateSwitch.setVisibility(View.VISIBLE);
            binding.privateSubtext.setVisibility(View.GONE);
            binding.privateSwitch.setOnCheckedChangeListener((view, isChecked) -> onSwitchChanged(view, isChecked));
        } else {
            binding.privateSwitch.setVisibility(View.GONE);
            binding.privateSubtext.setVisibility(View.VISIBLE);
            binding.privateSubtext.setText(subtext);
            binding.privateSwitch.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void refreshUi() {
        AppUtils.tintEditTextDefault(binding.nameInput);
        AppUtils.tintEditTextDefault(binding.descriptionInput);
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void onMembersCleared() {

    }

    @Override
    public void setupListeners() {
        binding.attachIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.attachIcon.setOnClickListener(attachClickListener);
    }

    @Override
    public boolean isPrivateGroupChecked() {
        return binding.privateSwitch.isChecked();
    }

    @Override
    public String getGroupName() {
        // requireNonNull throws NullPointerException if the input returns null text.
        return Objects.requireNonNull(binding.nameInput.getText()).toString();
    }

    @Override
    public String getGroupDescription() {
        return Objects.requireNonNull(binding.descriptionInput.getText()).toString();
    }

    @Override
    public void showCoworkers(ArrayList<Coworker> list) {
        // Registering this activity means deselecting a member reaches presenter.removeCoworker
        // through onMemberDeselected; onMemberSelected does nothing.
        binding.coworkersView.setChangeStatus(this);
        binding.coworkersView.setCoworkers(list, 1);
    }

    @Override
    public void showImage(String imageUrl) {
        GlideHelper.getAppRequestManager(getApplicationContext()).load(imageUrl).into(binding.groupImage);
        // Once an image is shown it takes the placeholder's place and tapping it reopens the
        // picker to replace it.
        binding.groupImage.setOnClickListener(attachClickListener);
        binding.groupImage.setVisibility(View.VISIBLE);
        binding.imagePlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showMessage(this, title, message);
    }

    @Override
    public void onSelectionCleared() {
        DialogUtils.showMessage(this, LanguageManager.getString(StringDecoder.decode(-260738708820588L)), LanguageManager.getString(StringDecoder.decode(-260747298755180L)));
    }

    @Override
    public void finishWithArea(CompanyArea area) {
        Intent i = new Intent();
        i.putExtra(StringDecoder.decode(-260764478624364L), area);
        setResult(1702, i);
        finish();
    }

    @Override
    public void onMemberDeselected(Coworker coworker) {
        presenter.removeCoworker(coworker);
    }

    @Override
    public void onMemberSelected(Coworker coworker) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void onSaveClick(View view) {
        // Only starts submission; the outcome comes back through the view callbacks such as
        // finishWithArea, showDialog or errorService.
        presenter.submitGroup();
    }

    private void onPhotoClick(View view) {
        openAttachPicker();
    }

    private void openAttachPicker(){
        ArrayList<Integer> listAttaches = new ArrayList<>(Arrays.asList(
                101,
                103,
                107));

        // A taken photo and the first picked image both go through cropImage; picked text is only
        // shown in a dialog.
        new AttachPicker.PickerBuilder(this, listAttaches, 3, 1, 1, 1, true, false).withListener(new AttachmentAdapter() {
            @Override
            public void onPhotoTaken(Uri fileUri) {
                cropImage(fileUri);
            }

            @Override
            public void onImagesPicked(ArrayList<Uri> fileUris) {
                // Only the first picked image is cropped; the rest are ignored. An empty list
                // would throw here.
                cropImage(fileUris.get(0));
            }

            @Override
            public void onTextPicked(String t) {
                DialogUtils.showMessage(CreateGroupDetailActivity.this, LanguageManager.getString(StringDecoder.decode(-249172361892460L)), t);
            }
        }).launch();
    }

    private void cropImage(Uri source){
        // The crop result is delivered to onSelectionResult through this callback, not through
        // onActivityResult.
        CropperActivity.startForActivity(this, source, 1, 1, false, result -> onSelectionResult(result));
    }

    public void onAttachCancelled(){

    }

    public void onPickerDismissed(){

    }

    private void onSelectionResult(ActivityResult result){
        // 144 is the result code of a successful crop
        if(result.getResultCode() == 144) {
            Intent data = result.getData();
            if(data != null){
                // With result 144 and data present, the path extra goes to the presenter as read,
                // even if the extra is absent and the value null; any other result code or null
                // data changes nothing.
                String absolutePath = data.getStringExtra(StringDecoder.decode(-260863262872172L));
                presenter.attachFile(absolutePath);
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so dialogs and resources built from it use the activity's
        // context.
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void errorService(HappyException e) {
        // Errors from the presenter go to BaseActivity's shared handling.
        handleException(e);
    }
}
