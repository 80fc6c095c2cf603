/*
 * Binds one profile row of a RecyclerView and routes its taps and long presses. initialize must
 * run before anything else: it stores the context, activity, navigator and pager, creates a
 * WallPostPresenter with this holder as its view, and starts loading the user. That screen logic
 * then calls the bind methods to fill the binding's views. The open methods build intents with
 * decoded extra keys and pass them to the ProfileNavigator host, which also owns toasts and
 * loading state. The summary and status card views are added to cardContainer once, then updated
 * in place on later binds.
 */
package app.profile.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.customviews.attach.AttachPicker;
import com.valtevel.woworker.ui.external_content.ExternalContentActivity;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.ui.profile.awards.awards_list.AwardsActivity;
import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.woworker.ui.profile.digital_sign.DigitalSignActivity;
import com.valtevel.woworker.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;
import com.valtevel.woworker.ui.profile.evaluations.evaluations_list.EvaluationsListActivity;
import com.valtevel.woworker.ui.profile.evaluations.evaluations_review.EvaluationsReviewActivity;
import com.valtevel.woworker.ui.profile.expenses.categories_list.CategoriesListActivity;
import com.valtevel.woworker.ui.profile.vacations.VacationsActivity;
import com.valtevel.woworker.ui.reports.list_categories.ListCategoriesActivity;
import com.valtevel.woworker.ui.wall.process.ProcessListActivity;
import com.valtevel.woworker.utils.AppUtils;

import app.attach.AttachListener;
import com.valtevel.woworker.beans.LocationEvent;
import app.model.UserProfile;
import app.model.UserSession;
import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.ui.ErrorView;
import app.ui.popup.FloatingLabel;
import app.util.AppHelper;
import app.util.GlideHelper;
import app.util.LanguageManager;
import app.wall.MessageAdapter;

import strings.StringDecoder;

import app.alerts.AlertsControllerImpl;

import app.images.ImagesFolderProvider;

import dialogs.DialogUtils;

import popupoption.PopupOptionType;

import share.ShareOptionsView;

import app.groups.GroupSource;

import app.databinding.ProfileItemBinding;

import java.util.ArrayList;
import java.util.Arrays;

public class ProfileItemHolder extends RecyclerView.ViewHolder implements ProfileItemView, MessageAdapter {
    /**
     * Generated view binding for this row; every view touched here is reached through it.
     */
    private final ProfileItemBinding binding;
    /**
     * context, activity, navigator, pager and screen stay null until initialize runs, so every
     * bind and open method depends on it having been called.
     */
    private Context context;
    private Activity activity;
    /**
     * Set from outside through setAvailabilityPending; the one-shot layout listener in
     * bindAvailability shows the availability label only while this is true.
     */
    private boolean availabilityPending = false;
    /**
     * Set to true by initialize and cleared once the label has been shown after a layout pass;
     * while it stays true, each visible bindAvailability registers another layout listener.
     */
    private boolean awaitingLayout;
    private ProfileScreen screen;
    private ProfileNavigator navigator;
    /**
     * Child views cached after being added to cardContainer, so later binds update them instead of
     * adding more children.
     */
    private ImagesFolderProvider cardView;
    private AlertsControllerImpl summaryView;
    private GroupSource pager;

    /**
     * Passes the content as a serializable extra in a Bundle and launches through
     * navigator.launchActivity, without the view-anchored start used by most of the other open
     * methods.
     */
    private void openExternalContent(ExternalContent content) {
        Intent intent = new Intent(getContext(), ExternalContentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-280242155311724L), content);
        intent.putExtras(bundle);
        navigator.launchActivity(intent);
    }

    public ProfileItemHolder(ProfileItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void openGallery(ArrayList<MultimediaFile> gallery) {
        // The gallery opens from imageView here; openAvatarGallery differs only in opening from
        // avatarImage.
        FullScreenImageGalleryActivity.startWithFiles(activity, gallery, binding.imageView, false, 0, 0);
    }

    @Override
    public void openAvatarGallery(ArrayList<MultimediaFile> gallery) {
        FullScreenImageGalleryActivity.startWithFiles(activity, gallery, binding.avatarImage, false, 0, 0);
    }

    @Override
    public void requestPageLoad() {
        // Skips the request once the activity is finishing or destroyed, so a late call cannot
        // load into a closing screen; otherwise it asks the pager for a page of 20.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            pager.loadPage(20);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void openExpenseCategories(RelativeLayout relativeLayout) {
        // Like most open methods, this adds a boolean extra set to true under a decoded key and
        // lets the navigator start the activity from the tapped layout.
        Intent intent = new Intent(activity, CategoriesListActivity.class);
        intent.putExtra(StringDecoder.decode(-280315169755756L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void openAwards(RelativeLayout relativeLayout) {
        UserProfile user = screen.getCurrentUser();
        Intent intent = new Intent(activity, AwardsActivity.class);
        // The current user comes from the screen logic, so it has to be loaded before this tap
        // arrives.
        intent.putExtra(StringDecoder.decode(-279396046754412L), user.getId());
        intent.putExtra(StringDecoder.decode(-279374571917932L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void setSubtitle(String subtitle) {
        binding.subtitleText.setText(subtitle);
    }

    @Override
    public void openImageEditor(Uri photoUri, int x, int y, boolean selected) {
        navigator.openImageEditor(photoUri, x, y, selected);
    }

    @Override
    public void bindAvailability(boolean visible, int status) {
        // When visible, the icon is made visible only if AppHelper resolves a drawable for the
        // user's availability, but the click listener is attached in either case.
        if (visible) {
            UserProfile user = screen.getCurrentUser();

            Drawable drawable = AppHelper.getImageDrawable(context, user.getUserAvailability());
            if (drawable != null) {
                binding.availabilityIcon.setVisibility(View.VISIBLE);
                GlideHelper.getAppRequestManager(context.getApplicationContext()).load(drawable).into(binding.availabilityIcon);
            }

            // Tapping the icon shows the same floating label that the layout listener shows on its
            // own.
            binding.availabilityIcon.setOnClickListener(view -> onAvailabilityClick(user, view));

            // Registers a one-shot listener: on the next layout pass it shows the label if
            // availabilityPending is true, clears awaitingLayout, and removes itself either way.
            // Example: with pending false at the first layout nothing is shown and awaitingLayout
            // stays true, so the next visible bind registers a new listener.
            if (awaitingLayout) {
                binding.availabilityIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (availabilityPending) {
                            FloatingLabel.show(binding.availabilityIcon, AppHelper.buildBadgeStyle(context, user.getUserAvailability()));
                            awaitingLayout = false;
                        }
                        binding.availabilityIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        } else {
            binding.availabilityIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void openContentOrMenu(RelativeLayout relativeLayout, ExternalContent content) {
        // Only content with two or more sections opens a menu; null sections, or zero or one
        // section, open the content itself.
        if (content.getSections() != null && content.getSections() != null && content.getSections().size() > 1) {
            ArrayList<PopupItem> options = new ArrayList<>();

            for (ExternalContent section : content.getSections()) {
                // Each option uses the default type, the section's name and icon and black text;
                // choosing it opens that section instead of the parent content.
                options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, section.getName(), StringDecoder.decode(-279284377604716L), section.getIcon(), getContext().getResources().getColor(R.color.colorBlack)), PopupOptionType.OPTION_DEFAULT, null, bundle -> openContentFromMenu(section, bundle)));
            }

            // The popup is anchored on the tapped layout and receives the built option list.
            PopupActivityView popup = new PopupActivityView(getActivity(), relativeLayout);
            popup.updateOptions(options, true);
        } else {
            openExternalContent(content);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // The views are bound again before the error is shown, even when the activity cannot display
        // it.
        resetScreen();

        // Only a host activity that implements ErrorView shows anything, and it receives the
        // current user's image.
        if (activity instanceof ErrorView) {
            UserProfile user = screen.getCurrentUser();
            ((ErrorView) activity).showError(user.getImage());
        }
    }

    @Override
    public void openUserDetail(RelativeLayout relativeLayout) {
        UserProfile user = screen.getCurrentUser();
        Intent intent = new Intent(activity, ProfileOptionDetailActivity.class);
        // Sends the whole user, its documents and the integer 202; openProfileOptions opens the
        // same activity with the user and 203 but without the documents.
        intent.putExtra(StringDecoder.decode(-281174163214956L), user);
        intent.putExtra(StringDecoder.decode(-281109738705516L), user.getDocuments());
        intent.putExtra(StringDecoder.decode(-281032429294188L), 202);
        intent.putExtra(StringDecoder.decode(-281015249425004L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void openProfileOptions(RelativeLayout relativeLayout) {
        Intent intent = new Intent(activity, ProfileOptionDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-280959414850156L), screen.getCurrentUser());
        intent.putExtra(StringDecoder.decode(-279761118974572L), 203);
        intent.putExtra(StringDecoder.decode(-279743939105388L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void bindLabel(String label, boolean enable) {
        // The label layout is dimmed to 30% opacity on every bind, whatever enable is.
        binding.labelLayout.setAlpha(.3f);

        binding.labelText.setText(label);
        // The picker is hidden first and shown again only when enable is true; its button opens a
        // list dialog keyed by the label, and the choice reaches screen.selectOption through
        // onPickedValue.
        binding.pickerLayout.setVisibility(View.GONE);
        if (enable) {
            binding.pickerButton.setOnClickListener(view -> showPickerDialog(label, view));
            binding.pickerLayout.setVisibility(View.VISIBLE);
        } else {
            binding.pickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishLoading() {
        navigator.finishLoading();
    }

    @Override
    public void setContainerVisible(boolean visible) {
        if (visible) {
            binding.cardContainer.setVisibility(View.VISIBLE);
        } else {
            binding.cardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindBadge(boolean visible) {
        if (visible) {
            binding.badgeView.setVisibility(View.VISIBLE);
            // Tints the badge background with the app's primary color; SRC_ATOP keeps the
            // drawable's shape and replaces its colors.
            binding.badgeView.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openProcessList(RelativeLayout relativeLayout) {
        navigator.startActivityFromView(new Intent(activity, ProcessListActivity.class), relativeLayout);
    }

    @Override
    public void openSkills() {
        // openSkills and openCompetences both go to the navigator's option detail, with types 1
        // and 2.
        navigator.openOptionDetail(1);
    }

    @Override
    public void bindImage(String url, boolean isImage, boolean isSound) {
        // The image is loaded on every bind; the click and long-press listeners are attached only
        // for the flags that are true.
        GlideHelper.getAppRequestManager(context.getApplicationContext()).load(url).into(binding.imageView);
        if (isImage) {
            binding.imageView.setOnClickListener(this::onImageClick);
        }
        if (isSound) {
            binding.imageView.setOnLongClickListener(this::onImageLongPress);
        }
    }

    @Override
    public void bindActionButton(String user, boolean isChat) {
        if (isChat) {
            binding.optionsButton.setVisibility(View.VISIBLE);
            // The options button opens a share popup for the given item with the current user's
            // id.
            binding.optionsButton.setOnClickListener(view -> showOptionsPopup(user, view));
        } else {
            binding.optionsButton.setVisibility(View.GONE);
        }
    }

    private void openContentFromMenu(ExternalContent item, Bundle data) {
        openExternalContent(item);
    }

    @Override
    public void openDigitalSign(RelativeLayout relativeLayout) {
        Intent intent = new Intent(activity, DigitalSignActivity.class);
        intent.putExtra(StringDecoder.decode(-279305852441196L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void openUserIntent(RelativeLayout relativeLayout) {
        // The intent comes from screen.buildIntent, so the screen logic decides its target and
        // extras.
        navigator.startActivityFromView(screen.buildIntent(), relativeLayout);
    }

    @Override
    public void pickAttachment() {
        // Offers three attachment type codes; results come back through the listener below.
        ArrayList<Integer> attach = new ArrayList<>(Arrays.asList(101, 103, 107));
        new AttachPicker.PickerBuilder(activity, attach, 3, 1, 1, 1, true, false).withListener(new AttachListener() {
            @Override
            public void onPhotoTaken(Uri uri) {
                screen.onImagePicked(uri);
            }

            @Override
            public void onImagesPicked(ArrayList<Uri> documents) {
                // Only the first picked image is passed on, through the same screen.onImagePicked
                // path as a taken photo.
                screen.onImagePicked(documents.get(0));
            }

            @Override
            public void onTextPicked(String text) {
                // Picked text is shown back in a text dialog under a localized title; the cast
                // requires the host activity to be a BaseActivity.
                DialogUtils.showTextDialog((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-280602932564588L)), text);
            }

            // The picker offers only the three types above, so the other results never arrive.
            @Override
            public void onGalleryPicked(ArrayList<Uri> images) {
            }

            @Override
            public void onDocumentPicked(Uri uri) {
            }

            @Override
            public void onContactPicked(Uri uri) {
            }

            @Override
            public void onVideoRecorded(Uri uri) {
            }

            @Override
            public void onLocationPicked(LocationEvent loc) {
            }
        }).launch();
    }

    @Override
    public void openEvaluationsGroup(RelativeLayout relativeLayout) {
        Intent intent = new Intent(activity, EvaluationsGroupActivity.class);
        intent.putExtra(StringDecoder.decode(-279524895773292L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void openCompetences() {
        navigator.openOptionDetail(2);
    }

    @Override
    public void bindSummary(UserProfile sender, UserSession session) {
        // Creates the summary view when the container is empty or none is cached, then adds and
        // keeps it; later calls update the cached view in place.
        if (binding.cardContainer.getChildCount() == 0 || summaryView == null) {
            summaryView = new AlertsControllerImpl(context, activity, sender, session, this);
            binding.cardContainer.addView(summaryView);
        } else {
            summaryView.update(sender, session);
        }
    }

    @Override
    public void openVacations(RelativeLayout relativeLayout) {
        Intent intent = new Intent(activity, VacationsActivity.class);
        intent.putExtra(StringDecoder.decode(-279688104530540L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void openProfileCard(RelativeLayout relativeLayout) {
        navigator.openProfileCard();
    }

    @Override
    public void openEvaluationsList(RelativeLayout relativeLayout) {
        Intent intent = new Intent(activity, EvaluationsListActivity.class);
        intent.putExtra(StringDecoder.decode(-279615090086508L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void openEvaluationsReview(RelativeLayout relativeLayout) {
        Intent intent = new Intent(activity, EvaluationsReviewActivity.class);
        intent.putExtra(StringDecoder.decode(-279451881329260L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    @Override
    public void bindToggle(boolean visible, boolean on) {
        if (visible) {
            binding.toggleView.setVisibility(View.VISIBLE);
            binding.toggleView.setChecked(on);
            binding.toggleView.setOnClickListener(this::onSecondaryClick);
        } else {
            binding.toggleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindStatusCard(UserProfile sender, UserSession session) {
        if (binding.cardContainer.getChildCount() == 0 || cardView == null) {
            // A status card is created or rebound only when the session config's quarantined value
            // is 0; any other value leaves the container unchanged.
            if (session.getConfig().getQuarantined() == 0) {
                cardView = new ImagesFolderProvider(context, sender, session, this);
                binding.cardContainer.addView(cardView);
            }
        } else {
            if (session.getConfig().getQuarantined() == 0) {
                cardView.bind(sender, session);
            }
        }
    }

    private void showPickerDialog(String key, View view) {
        // Shows a list dialog with two localized strings and the label as its key; the selection
        // arrives at onPickedValue.
        DialogUtils.showListDialog((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-280143371063916L)), LanguageManager.getString(StringDecoder.decode(-280096126423660L)), key, 1, this::onPickedValue);
    }

    @Override
    public void openFirstAction() {
        UserSession session = screen.getUserData();
        UserProfile user = screen.getCurrentUser();
        // Without a session nothing is shown; the two action methods differ only in the action
        // index, 0 or 1, and the dialog title.
        if (session != null) {
            DialogUtils.showActionDialog((BaseActivity) activity, session, user.getId(), 0, LanguageManager.getString(StringDecoder.decode(-281311602168428L)));
        }
    }

    @Override
    public void openSettings(RelativeLayout relativeLayout) {
        navigator.openSettings(relativeLayout);
    }

    private void showOptionsPopup(String item, View v) {
        UserProfile user = screen.getCurrentUser();
        // Creates the share options popup for the item with the current user's id, anchored on the
        // tapped view.
        new ShareOptionsView(context, v, StringDecoder.decode(-280177730802284L), item, null, user.getId(), false);
    }

    @Override
    public void openSecondAction() {
        UserSession session = screen.getUserData();
        UserProfile user = screen.getCurrentUser();
        if (session != null) {
            DialogUtils.showActionDialog((BaseActivity) activity, session, user.getId(), 1, LanguageManager.getString(StringDecoder.decode(-281354551841388L)));
        }
    }

    public void bindTag() {
        // Stores the holder as the row view's tag so code that has only the view can get back to
        // this holder.
        itemView.setTag(this);
    }

    @Override
    public void openReportCategories(RelativeLayout relativeLayout) {
        Intent intent = new Intent(activity, ListCategoriesActivity.class);
        intent.putExtra(StringDecoder.decode(-281264357528172L), true);
        navigator.startActivityFromView(intent, relativeLayout);
    }

    public void setCurrentUser(UserProfile user) {
        // Forwards to the screen logic, which holds the current user read by the open and bind
        // methods.
        screen.setCurrentUserData(user);
    }

    private void onSecondaryClick(View view) {
        // Toggle clicks are routed to screen.onAvatarClick.
        screen.onAvatarClick();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void bindAvatar(String avatar, boolean editable) {
        GlideHelper.getAppRequestManager(context.getApplicationContext()).load(avatar).into(binding.avatarImage);

        // A long press on the avatar always reaches the screen; the edit button is shown and wired
        // to onPrimaryClick only when editable.
        binding.avatarImage.setOnLongClickListener(this::onAvatarLongPress);
        if (editable) {
            binding.editAvatarButton.setOnClickListener(this::onPrimaryClick);
            binding.editAvatarButton.setVisibility(View.VISIBLE);
        } else {
            binding.editAvatarButton.setVisibility(View.GONE);
        }
    }

    private boolean onAvatarLongPress(View view) {
        screen.onAvatarLongPress();
        // Returning true consumes the long press so no normal click follows; onImageLongPress does
        // the same.
        return true;
    }

    private void onPrimaryClick(View view) {
        screen.onPrimaryClick();
    }

    public void setAvatarUri(Uri photoUri) {
        screen.setAvatar(photoUri);
    }

    private void onImageClick(View view) {
        screen.onImageClick();
    }

    private boolean onImageLongPress(View view) {
        screen.onImageLongPress();
        return true;
    }

    @Override // MessageAdapter
    public void openProfileInfo(RelativeLayout relativeLayout) {
        navigator.openProfileInfo(relativeLayout);
    }

    @Override
    public void showToast(String message) {
        navigator.showToast(message);
    }

    private void onPickedValue(String selected, String value) {
        // Only the selected key is passed to the screen.
        screen.selectOption(selected);
    }

    private void onAvailabilityClick(UserProfile user, View view) {
        FloatingLabel.show(view, AppHelper.buildBadgeStyle(context, user.getUserAvailability()));
    }

    public void initialize(Context context, ProfileNavigator profileNavigator, boolean justLogged, Activity activity, GroupSource pager) {
        this.context = context;
        this.navigator = profileNavigator;
        this.activity = activity;
        this.pager = pager;
        // Re-arms the availability label for the first layout pass after each initialize.
        awaitingLayout = true;

        // The presenter gets this holder as its view, and loadUser runs last so that every field
        // it may reach through this holder is already set.
        screen = new WallPostPresenter(this);
        screen.loadUser(justLogged);
    }

    public void resetScreen() {
        // Asks the screen logic to bind all views again.
        screen.bindViews();
    }

    public void setAvailabilityPending(boolean pending) {
        availabilityPending = pending;
    }

    /**
     * Host-side operations the holder delegates to: navigation, toasts and loading state.
     */
    public interface ProfileNavigator {
        void startActivityFromView(Intent intent, RelativeLayout relativeLayout);

        void openOptionDetail(int optionType);

        void showToast(String msg);

        void openSettings(RelativeLayout relativeLayout);

        void finishLoading();

        void openProfileInfo(RelativeLayout relativeLayout);

        void openImageEditor(Uri result, int screenWidth, int screenRatio, boolean withMask);

        void openProfileCard();

        void launchActivity(Intent intent);
    }
}
