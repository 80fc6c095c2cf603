/*
 * Shows a group's detail settings and forwards every user edit to a presenter built from the
 * fragment's arguments. The presenter drives the screen through the setter methods, each of which
 * shows or hides a section and wires its listener. User actions such as renaming, editing the
 * description, picking a chat restriction, toggling chat or auto-reply, and leaving go back
 * through presenter calls. Image edits run picker, then cropper, then upload, and pickerTarget
 * carries which image is being edited across those asynchronous steps. The loading overlay comes
 * from the base fragment, and dialogs come from DialogUtils.
 */
package groupdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;

import app.attach.AttachmentAdapter;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.customviews.attach.AttachPicker;
import com.valtevel.woworker.ui.cropper.CropperActivity;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.ui.multimedia.MultimediaActivity;
import com.valtevel.woworker.ui.settings.content_home.ContentHomeActivity;
import com.valtevel.woworker.ui.settings_notifications.SettingsNotificationsActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import databinding.FragmentGroupDetailBinding;

import dialogs.DialogUtils;

import images.ImageLoader;

import popupoption.PopupOptionType;

import app.popup.PopupActivityView;
import app.popup.PopupItem;

import app.storage.ImageStorage;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import app.wall3.CategoryListener;

import java.util.ArrayList;
import java.util.Arrays;

public class ProfileSettingsFragment extends BaseFragment implements GroupDetailView {

    /**
     * Built in onCreateView from this fragment and the arguments; every user action is sent
     * through it.
     */
    private BaseGroupView presenter;
    /**
     * Given by newInstance and only returned by getCategoryListener. It is not put in the
     * arguments Bundle, so it lives on this instance alone.
     */
    private CategoryListener listener;
    /**
     * Set in onCreateView; every setter and handler assumes the layout has already been inflated.
     */
    private FragmentGroupDetailBinding binding;
    /**
     * False until the first onItemSelected, which the spinner fires on its own when the adapter is
     * attached; that call only arms the flag, so setChatRestriction runs only on later selections.
     */
    private boolean spinnerReady = false;
    // Image the picker is opened for: 1450 header image, 1451 icon
    private int pickerTarget;

    /**
     * Only the area travels in the arguments, under a fixed key; it reaches the presenter through
     * getArguments in onCreateView.
     */
    public static ProfileSettingsFragment newInstance(CompanyArea companyArea, CategoryListener listener) {
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-248412152681068L), companyArea);
        fragment.setArguments(bundle);
        fragment.setUserCallback(listener);
        return fragment;
    }

    private void setUserCallback(CategoryListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the presenter, because the content-home button is shown and wired only when isEditable
     * returns true.
     */
    private void bindClickListeners() {
        binding.notificationSettingsButton.setOnClickListener(this::openNotificationSettings);
        if (presenter.isEditable()) {
            binding.contentHomeButton.setVisibility(View.VISIBLE);
            binding.contentHomeButton.setOnClickListener(this::openContentHome);
        } else {
            binding.contentHomeButton.setVisibility(View.GONE);
        }
        binding.multimediaButton.setOnClickListener(this::openGallery);
        binding.documentsButton.setOnClickListener(this::openMultimedia);

    }

    /**
     * Finishes the host activity unless it is the main activity, so a permission action taken from
     * a separate screen closes that screen.
     */
    private void closeIfNotMain() {
        Activity activity = getActivity();

        if (activity != null && !(activity instanceof MainLeftActivity)) {
            activity.finish();
        }
    }

    /**
     * The notification settings screen receives only the area id.
     */
    private void openNotificationSettings(View view) {
        Intent callIntent = new Intent(getActivity(), SettingsNotificationsActivity.class);
        callIntent.putExtra(StringDecoder.decode(-247291166216812L), presenter.getCompanyArea().getId());
        startActivity(callIntent);
    }

    /**
     * The three permission handlers ignore their Bundle; they only close a host that is not the
     * main activity.
     */
    private void onUnblockOption(Bundle bundle) {
        closeIfNotMain();
    }

    private void onSilenceOption(Bundle bundle) {
        closeIfNotMain();
    }

    private void onBlockOption(Bundle bundle) {
        closeIfNotMain();
    }


    /**
     * openImageOfUrl and openAvatarImage both ignore the View and open the same full-screen
     * viewer.
     */
    private void openImageOfUrl(String url, View view) {
        openImageFullScreen(url);
    }


    /**
     * Both buttons open the same multimedia screen with the area; the documents button also adds
     * the integer 2 under a second key, which the gallery button leaves out.
     */
    private void openMultimedia(View view) {
        Intent multimedia = new Intent(getActivity(), MultimediaActivity.class);
        multimedia.putExtra(StringDecoder.decode(-247364180660844L), presenter.getCompanyArea());
        multimedia.putExtra(StringDecoder.decode(-247334115889772L), 2);
        startActivity(multimedia);
    }

    private void openGallery(View view) {
        Intent multimedia = new Intent(getActivity(), MultimediaActivity.class);
        multimedia.putExtra(StringDecoder.decode(-247355590726252L), presenter.getCompanyArea());
        startActivity(multimedia);
    }

    /**
     * Prefills the dialog with the shown description; the edited value goes to
     * presenter.setDescription through onDescriptionEdited, and the cancel argument is not used.
     */
    private void editDescription(View view) {
        DialogUtils.showInputDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-246492302299756L)),
                StringDecoder.decode(-246393518051948L),
                binding.descriptionText.getText().toString(),
                1,
                this::onDescriptionEdited);
    }

    private void onDescriptionEdited(String value, String cancel) {
        presenter.setDescription(value);
    }

    /**
     * Sets pickerTarget to the icon code before the picker opens, so cropPickedImage and
     * onCropResult treat the result as the icon.
     */
    private void pickIcon(View view) {
        pickerTarget = 1451;
        openAttachPicker();
    }

    /**
     * An empty or null name hides the label; otherwise the label is shown with the text.
     */
    @Override
    public void setActionLabel(String name) {
        if (TextUtils.isEmpty(name)) {
            binding.labelText.setVisibility(View.GONE);
        } else {
            binding.labelText.setVisibility(View.VISIBLE);
            binding.labelText.setText(name);
        }
    }

    @Override
    public void setTitle(String name, boolean isValid) {
        binding.nameText.setText(name);
        if (isValid) {
            binding.nameEditIcon.setVisibility(View.VISIBLE);
            // Tapping the name opens an input dialog whose result goes to presenter.renameGroup.
            binding.nameLayout.setOnClickListener(this::editName);
        } else {
            binding.nameEditIcon.setVisibility(View.GONE);
        }
    }

    private void editName(View view) {

        DialogUtils.showInputDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-246384928117356L)),
                StringDecoder.decode(-247372770595436L),
                binding.nameText.getText().toString(),
                1,
                this::onNameEdited);
    }


    /**
     * The edited name text is passed to renameGroup.
     */
    private void onNameEdited(String value, String cancel) {
        this.presenter.renameGroup(value);
    }

    /**
     * When shown, the title text gets the email argument and the action button gets the hashTags
     * argument as its label; tapping the button asks to leave the group.
     */
    @Override
    public void showPersonalTitles(boolean showTitles, String email, String hashTags) {
        if (showTitles) {
            binding.titlesLayout.setVisibility(View.VISIBLE);
            binding.titlesText.setText(email);
            binding.actionButton.setText(hashTags);
            binding.actionButton.setColorButton(AppUtils.primaryColor);
            binding.actionButton.setClickListener(this::confirmLeaveGroup);
        } else {
            binding.titlesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter supplies the message; only the positive button reaches onLeaveConfirmed and
     * presenter.leaveGroup.
     */
    private void confirmLeaveGroup(View view) {
        String message = presenter.getLeaveMessage();

        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-246586791580268L)),
                message,
                LanguageManager.getString(StringDecoder.decode(-246552431841900L)),
                LanguageManager.getString(StringDecoder.decode(-246530957005420L)),
                this::onLeaveConfirmed);
    }

    /**
     * Empty or null text hides the description section and skips the rest; the edit icon and
     * tap-to-edit depend on isValid.
     */
    @Override
    public void setDescriptionText(String textDescription, boolean isValid) {
        if (TextUtils.isEmpty(textDescription)) {
            binding.descriptionLayout.setVisibility(View.GONE);
        } else {
            binding.descriptionText.setText(textDescription);
            if (isValid) {
                binding.descriptionEditIcon.setVisibility(View.VISIBLE);
                binding.descriptionLayout.setOnClickListener(this::editDescription);
            } else {
                binding.descriptionEditIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The multimedia and documents buttons are always shown or hidden together.
     */
    @Override
    public void setInteractive(boolean interactive) {
        if (interactive) {
            binding.multimediaButton.setVisibility(View.VISIBLE);
            binding.documentsButton.setVisibility(View.VISIBLE);
        } else {
            binding.multimediaButton.setVisibility(View.GONE);
            binding.documentsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCreateLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            binding.createLabel.setVisibility(View.GONE);
        } else {
            binding.createLabel.setVisibility(View.VISIBLE);
            binding.createLabel.setText(label);
        }
    }

    /**
     * One SpinnerAdapter layout serves both the closed spinner and its dropdown rows. The arrow is
     * a separate view, so it is tinted and opens the spinner with performClick.
     */
    @Override
    public void setMenuItems(ArrayList<SpinnerItem> items) {
        ArrayAdapter<SpinnerItem> spinnerAdapter = new SpinnerAdapter(getContext(), R.layout.spinner_item, items);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        binding.categorySpinner.setAdapter(spinnerAdapter);
        binding.spinnerArrow.setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        binding.spinnerArrow.setOnClickListener(this::openSpinner);

        binding.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spinnerReady) {
                    // The presenter receives the SpinnerItem's own id, not its position. For
                    // example, with items whose ids are 5 and 9, choosing the second sends 9, not
                    // 1.
                    int itemId = ((SpinnerItem) binding.categorySpinner.getSelectedItem()).getItemId();
                    presenter.setChatRestriction(itemId);
                }
                spinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void openSpinner(View view) {
        binding.categorySpinner.performClick();
    }

    @Override
    public void setIcon(String url) {
        // The image is loaded from the URL rewritten with a template, while a tap opens the
        // full-screen viewer with the original URL; setHeaderImage follows the same pattern.
        ImageLoader.of(binding.iconImage).load(UrlTemplates.rewriteUrls(url, StringDecoder.decode(-248339138237036L)));
        binding.iconImage.setOnClickListener(view -> openImageOfUrl(url, view));
    }

    @Override
    public void setHeaderImage(String url) {
        ImageLoader.of(binding.headerImage).load(UrlTemplates.rewriteUrls(url, StringDecoder.decode(-248386382877292L)));
        binding.headerImage.setOnClickListener(view -> openAvatarImage(url, view));
    }

    private void openAvatarImage(String url, View view) {
        openImageFullScreen(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentGroupDetailBinding.inflate(inflater, container, false);
        // Created after the binding exists and before bindClickListeners, which calls
        // presenter.isEditable.
        this.presenter = new GroupDetailPresenter(this, getArguments());
        adjustHeaderLayout();
        bindClickListeners();
        return binding.getRoot();
    }

    /**
     * Header height is derived from the screen width through AppUtils.applyScaleFactor and set on
     * both the header layout and the header image, so they share one height.
     */
    private void adjustHeaderLayout() {

        int screenWidth = AppHelper.getScreenWidth(getContext());

        int heightHeader = (int) (AppUtils.applyScaleFactor(screenWidth));

        ViewGroup.LayoutParams params = binding.headerLayout.getLayoutParams();
        params.height = heightHeader;
        binding.headerLayout.setLayoutParams(params);

        binding.headerImage.getLayoutParams().height = heightHeader;

        ViewGroup.MarginLayoutParams marginParams;

        //This is the margin layout for the avatar home
        marginParams = new ViewGroup.MarginLayoutParams(binding.iconImage.getLayoutParams());
        // The icon's top margin is the header height minus 50 dp, so it moves with the header. For
        // example, a 600 px header with dpToPx(50) = 150 gives a 450 px top margin; the left
        // margin is 12 dp.
        marginParams.setMargins(AppHelper.dpToPx(12), heightHeader - AppHelper.dpToPx(50), 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
        binding.iconImage.setLayoutParams(layoutParams);
    }

    /**
     * The mute options section is shown only for a personal group.
     */
    @Override
    public void setChatFlag(boolean isPersonalGroup) {
        if (isPersonalGroup) {
            binding.muteOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.muteOptionsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Options are added in the order unblock, silence, block, with report always last. All of them
     * share one Bundle holding the user's name and id, and report has no handler.
     */
    @Override
    public void showPermissionMenu(View view, String userId, String userName, boolean showUnblock, boolean showSilence, boolean showBlock) {
        ArrayList<PopupItem> permissionOptions = new ArrayList();
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(-248175929479788L), userName);
        extras.putString(StringDecoder.decode(-248107210003052L), userId);
        if (showUnblock) {
            permissionOptions.add(new PopupItem(PopupOptionType.OPTION_UNBLOCK, extras, this::onUnblockOption));
        }
        if (showSilence) {
            permissionOptions.add(new PopupItem(PopupOptionType.OPTION_SILENCE, extras, this::onSilenceOption));
        }
        if (showBlock) {
            permissionOptions.add(new PopupItem(PopupOptionType.OPTION_BLOCK, extras, this::onBlockOption));
        }
        permissionOptions.add(new PopupItem(PopupOptionType.OPTION_REPORT, extras, null));
        // The popup is anchored to the view that was tapped.
        PopupActivityView option = new PopupActivityView(getActivity(), view);
        option.setOptions(permissionOptions);
    }

    @Override
    public void setHeaderEditVisible(boolean visible) {
        if (visible) {
            binding.headerEditButton.setVisibility(View.VISIBLE);
            binding.headerEditButton.setOnClickListener(this::pickHeaderImage);
        } else {
            binding.headerEditButton.setVisibility(View.GONE);
        }
    }


    /**
     * Forwards the tapped view, as the anchor, together with the user id and name captured in
     * showOptionsButton.
     */
    private void onOptionsClicked(String userId, String userName, View view) {
        this.presenter.showPermissionMenu(view, userId, userName);

    }


    /**
     * Marks the header as the picker target; works the same way as pickIcon.
     */
    private void pickHeaderImage(View view) {
        pickerTarget = 1450;
        openAttachPicker();
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }


    /**
     * The spinner selection is set to menuId only when chat is deactivated, and menuId is used as
     * a position in the adapter.
     */
    @Override
    public void setChatOptions(boolean canDeactivate, boolean deactivated, int menuId, boolean isPersonalGroup) {
        if (canDeactivate) {
            binding.muteLayout.setVisibility(View.VISIBLE);
            if (deactivated) {
                binding.muteSwitch.setChecked(true);
                AppUtils.tintSwitch(binding.muteSwitch, AppUtils.primaryColor);
                binding.categorySpinner.setSelection(menuId);
            } else {
                binding.muteSwitch.setChecked(false);
                AppUtils.tintSwitch(binding.muteSwitch, Color.GRAY);
            }
            // The listener is attached after setChecked, so setting the initial state does not
            // trigger onChatToggled.
            binding.muteSwitch.setOnCheckedChangeListener(this::onChatToggled);
        } else {
            binding.muteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turning chat on takes effect at once. Turning it off asks for confirmation, except for
     * personal groups, which go straight to applyUncheckedState.
     */
    private void onChatToggled(CompoundButton compoundButton, boolean checked) {

        if (checked) {
            AppUtils.tintSwitch(binding.muteSwitch, AppUtils.primaryColor);
            binding.muteOptionsLayout.setVisibility(View.VISIBLE);
            presenter.setChatEnabled(checked);
        } else {
            if (!presenter.isPersonal()) confirmDisableChat(checked);
            else applyUncheckedState(checked);
        }
    }

    /**
     * The dialog message has a placeholder filled with the presenter's name. The positive choice
     * goes on to applyUncheckedState; the negative choice rechecks the switch.
     */
    private void confirmDisableChat(boolean checked) {
        DialogUtils.showChoiceDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-246831604716140L)),
                AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-246771475173996L)), String.valueOf(presenter.getName())),
                LanguageManager.getString(StringDecoder.decode(-246646921122412L)),
                LanguageManager.getString(StringDecoder.decode(-246616856351340L)),
                (dialog, val) -> {
                    onDisableChatConfirmed(checked, dialog, val);
                },
                (dialog, val) -> {
                    onDisableChatCancelled(dialog, val);
                }, false);
    }

    private void onDisableChatConfirmed(boolean checked, DialogInterface dialog, int id) {
        applyUncheckedState(checked);
    }

    private void onDisableChatCancelled(DialogInterface dialog, int id) {
        // Rechecks the switch after the user cancels. The second argument suggests the change
        // listener is skipped, so presenter.setChatEnabled is not called again.
        binding.muteSwitch.setCheckedOptionally(true, false);
        AppUtils.tintSwitch(binding.muteSwitch, AppUtils.primaryColor);
    }

    /**
     * checked is always false here, since both callers come from the unchecked branch. The chat
     * tab is removed and the options are hidden before the presenter is told chat is off.
     */
    private void applyUncheckedState(boolean checked) {
        AppUtils.tintSwitch(binding.muteSwitch, Color.GRAY);
        presenter.removeChatTab();
        binding.muteOptionsLayout.setVisibility(View.GONE);
        presenter.setChatEnabled(checked);
    }


    /**
     * The initial state and tint are set before the listener is attached, so applying them does
     * not call presenter.setCreatePersonalGroup.
     */
    @Override
    public void setCreateGroupOptions(boolean canChangeAutoReply, boolean autoCreateAnnouncements) {
        if (canChangeAutoReply) {
            binding.autoReplySwitch.setVisibility(View.VISIBLE);
            binding.autoReplySwitch.setChecked(autoCreateAnnouncements);
            if (autoCreateAnnouncements) AppUtils.tintSwitch(binding.autoReplySwitch, AppUtils.primaryColor);
            else AppUtils.tintSwitch(binding.autoReplySwitch, Color.GRAY);
            binding.autoReplySwitch.setOnCheckedChangeListener(this::onAutoReplyToggled);
        } else {
            binding.autoReplySwitch.setVisibility(View.GONE);
        }
    }

    /**
     * The tint follows the new state, and every toggle is passed on to the presenter.
     */
    private void onAutoReplyToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) AppUtils.tintSwitch(binding.autoReplySwitch, AppUtils.primaryColor);
        else AppUtils.tintSwitch(binding.autoReplySwitch, Color.GRAY);
        presenter.setCreatePersonalGroup(isChecked);
    }


    @Override
    public void showOptionsButton(boolean visible, String userId, String userName) {
        if (visible) {
            binding.optionsButton.setVisibility(View.VISIBLE);
        } else {
            binding.optionsButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden and captures this call's user id
        // and name; a later call replaces it.
        binding.optionsButton.setOnClickListener((v) -> onOptionsClicked(userId, userName, v));
    }

    @Override
    public void setIconEditVisible(boolean visible) {
        if (visible) {
            binding.iconEditButton.setVisibility(View.VISIBLE);
            binding.iconEditButton.setOnClickListener(this::pickIcon);
        } else {
            binding.iconEditButton.setVisibility(View.GONE);
        }
    }


    /**
     * Accepting finishes the host activity with result code 130 and the area in the extras.
     */
    @Override
    public void showGroupLeftDialog(CompanyArea area) {
        DialogUtils.showAcceptDialog((BaseActivity) getActivity(),
                StringDecoder.decode(-248304778498668L),
                LanguageManager.getString(StringDecoder.decode(-248309073465964L)),
                LanguageManager.getString(StringDecoder.decode(-248214584185452L)),
                (dialog, val) -> {
                    onAreaConfirmed(area, dialog, val);
                });
    }

    private void onAreaConfirmed(CompanyArea area, DialogInterface dialog, int id) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(StringDecoder.decode(-246578201645676L), area);
        if (getActivity() != null) {
            // Skipped when the fragment has no host activity, so no result is set in that case.
            getActivity().setResult(130, returnIntent);
            getActivity().finish();
        }
    }

    private void openContentHome(View view) {
        startActivity(new Intent(getActivity(), ContentHomeActivity.class));
    }

    private void onLeaveConfirmed(DialogInterface dialog, int id) {
        presenter.leaveGroup();
    }

    /**
     * Only ever makes the button visible; the share dialog itself comes from the presenter.
     */
    @Override
    public void showShareButton() {
        binding.moreButton.setVisibility(View.VISIBLE);
        binding.moreButton.setOnClickListener(this::onShareClicked);
    }

    private void onShareClicked(View view) {
        presenter.showShareDialog(view);
    }


    @Override
    public void errorService(HappyException ex) {
        // The exception is handed to the host BaseActivity; with no host it is dropped.
        if (getActivity() != null) ((BaseActivity) this.getActivity()).handleException(ex);
    }

    /**
     * Shows the loading overlay with the message instead of a toast, so it stays until
     * finishLoading hides it.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public CategoryListener getCategoryListener() {
        return listener;
    }

    /**
     * Allows only channels 101, 103 and 107. Photos and picked images go to cropPickedImage;
     * picked text is only shown in a dialog.
     */
    private void openAttachPicker() {
        ArrayList<Integer> enabledChannels = new ArrayList(Arrays.asList(101, 103, 107));

        AttachPicker.PickerBuilder builder;

        builder = new AttachPicker.PickerBuilder(getActivity(), enabledChannels, 3, 1, 1, 1,
                true, false);

        builder.withListener(new AttachmentAdapter() {

            @Override
            public void onPhotoTaken(Uri image) {
                cropPickedImage(image);

            }

            @Override
            public void onImagesPicked(ArrayList<Uri> images) {
                // Only the first picked image is cropped.
                cropPickedImage(images.get(0));
            }

            @Override
            public void onTextPicked(String text) {
                // isAdded keeps a dialog from opening after the fragment has left its activity.
                if (isAdded()) {
                    DialogUtils.showMessageDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-248399267779180L)), text);
                }
            }
        }).launch();

    }

    /**
     * The icon is cropped with 1, 1 and the header with 480, 163. If pickerTarget was never set it
     * is still 0, neither branch runs, and the image is dropped.
     */
    private void cropPickedImage(Uri image) {
        if (pickerTarget == 1451) {
            CropperActivity.startForFragment(ProfileSettingsFragment.this, image, 1, 1, false, this::onCropResult);
        }
        if (pickerTarget == 1450) {
            CropperActivity.startForFragment(ProfileSettingsFragment.this, image, 480, 163, false, this::onCropResult);
        }
    }

    private void onCropResult(ActivityResult result) {
        // Only result code 144 counts as a finished crop; any other code, or missing data, ends
        // without an upload.
        if (result.getResultCode() == 144) {
            Intent data = result.getData();
            if (data != null) {
                String filePath = data.getStringExtra(StringDecoder.decode(-248012720722540L));
                // The cropper returns a file path, which ImageStorage resolves to a file that is
                // then wrapped in a file Uri for upload.
                Uri imageUri = Uri.fromFile(new ImageStorage(getActivity()).getImageFile(filePath));
                // pickerTarget is read again after the cropper returns; icon picks get one type
                // string and everything else gets the other.
                String type = pickerTarget == 1451 ? StringDecoder.decode(-247995540853356L) : StringDecoder.decode(-247965476082284L);
                this.presenter.uploadFile(imageUri, type);
            }
        }
    }


    /**
     * The viewer gets a one-file list, named by the URL's base name, and always uses the header
     * image as its source view, whichever image was tapped.
     */
    private void openImageFullScreen(String image) {
        ArrayList<MultimediaFile> urls = new ArrayList<>();
        urls.add(new MultimediaFile(image, AppUtils.getFileBaseName(image), true));
        FullScreenImageGalleryActivity.startWithFiles(getActivity(), urls, binding.headerImage, false, 0, 0);
    }

}
