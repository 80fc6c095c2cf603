/*
 * Settings screen fragment acting as the view for a ProfilePresenter. onCreateView inflates the
 * binding and creates the presenter with this fragment, and each onResume asks the presenter to
 * load settings, which calls back into the ProfileScreen methods here to show sections, set switch
 * states and fill the user list. Row clicks either start another activity directly or forward to
 * presenter methods, and switches, the spinner and dialog choices report back the same way. Most
 * rows get their click listener from the same callback that sets their visibility. Dialogs cast
 * the host to BaseActivity, and fillViews casts it to SettingsActivity.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import app.model.UserSession;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.ui.favourites.FavouritesActivity;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.ui.multimedia.MultimediaActivity;
import com.valtevel.woworker.ui.settings.SettingsActivity;
import com.valtevel.woworker.ui.settings.block_user.BlockUserActivity;
import com.valtevel.woworker.ui.settings.content_home.ContentHomeActivity;
import com.valtevel.woworker.ui.settings.legal.SettingsLegalActivity;
import com.valtevel.woworker.ui.settings.security.change_pin.ChangePinActivity;
import com.valtevel.woworker.ui.settings_notifications.SettingsNotificationsActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import images.ImageLoader;

import dialogs.DialogUtils;

import app.databinding.FragmentSettingsBinding;
import databinding.SettingsUserCellBinding;

public class SettingsFragment extends BaseFragment implements ProfileScreen {

    /**
     * Set in onCreateView and read by every callback without a null check, so no ProfileScreen
     * method may run before the view has been created.
     */
    private FragmentSettingsBinding binding;
    /**
     * Created in onCreateView as a ProfilePresenter bound to this fragment; clicks that change
     * settings or users go through it rather than touching storage here.
     */
    private ProfileView presenter;

    private void openChangePin() {
        startActivity(new Intent(getActivity(), ChangePinActivity.class));
    }

    private void openLogin() {
        // Started for a result so that onLoginResult can close this screen after a successful
        // login; a boolean extra is set to true under a decoded key.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(StringDecoder.decode(-240908844814956L), true);

        launchForResult(intent, this::onLoginResult);
    }

    private void openBlockUser() {
        startActivity(new Intent(getActivity(), BlockUserActivity.class));
    }

    private void openContentHome() {
        // The activity gets a true boolean extra under a decoded key, the same pattern used by the
        // other settings screens opened here.
        Intent intent = new Intent(getActivity(), ContentHomeActivity.class);
        intent.putExtra(StringDecoder.decode(-239298232078956L), true);
        startActivity(intent);
    }

    private void openFavourites() {
        startActivity(new Intent(getActivity(), FavouritesActivity.class));
    }

    /**
     * Does nothing when the presenter has no current user; otherwise it builds a UniversalLink
     * from two decoded strings and lets it perform the redirection from the host activity.
     */
    private void openUniversalLink() {

        if (presenter.getUserData() != null) {
            new UniversalLink(StringDecoder.decode(-237833648231020L),
                    StringDecoder.decode(-237837943198316L)).redirection(getActivity());
        }

    }

    private void openLegal() {
        startActivity(new Intent(getActivity(), SettingsLegalActivity.class));
    }

    /**
     * type is 1 from the multimedia row and 2 from the gallery row, so both rows open the same
     * activity and are told apart only by this extra.
     */
    private void openMultimedia(int type) {
        Intent intent = new Intent(getActivity(), MultimediaActivity.class);
        intent.putExtra(StringDecoder.decode(-239229512602220L), true);
        intent.putExtra(StringDecoder.decode(-239160793125484L), type);

        startActivity(intent);
    }

    /**
     * push is false from the notifications row and true from the push notifications row, so one
     * activity serves both rows and is told which through this extra.
     */
    private void openNotificationSettings(boolean push) {
        Intent intent = new Intent(getActivity(), SettingsNotificationsActivity.class);
        intent.putExtra(StringDecoder.decode(-239474325738092L), true);
        intent.putExtra(StringDecoder.decode(-239405606261356L), push);
        startActivity(intent);
    }

    private void openPermissionSettings() {
        // The settings intent is started only on API 23 or later; on older devices a click on the
        // permission row does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivity(new Intent(StringDecoder.decode(-239165088092780L)));
        }
    }

    /**
     * Tints the sync switch with the primary colour when checked and gray otherwise, then sends
     * the new state to presenter.setFilterEnabled.
     */
    private void onFirstSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.tintSwitch(binding.syncSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.syncSwitch, Color.GRAY);
        }
        presenter.setFilterEnabled(isChecked);
    }

    /**
     * Applies text attributes to every header and row and shows the argument in companyText. It
     * then refreshes the list through the presenter and updates the toolbar title.
     * onLanguageChanged passes its language string as the argument. The cast requires the host
     * activity to be a SettingsActivity.
     */
    private void fillViews(String companyName) {

        binding.companyHeader.applyTextAttributes();

        binding.companyText.setText(companyName);

        binding.helpHeader.applyTextAttributes();

        binding.helpRow.applyTextAttributes();

        binding.notificationsHeader.applyTextAttributes();

        //Notificaciones
        binding.notificationsRow.applyTextAttributes();

        binding.contentHeader.applyTextAttributes();

        binding.contentHomeRow.applyTextAttributes();

        binding.multimediaRow.applyTextAttributes();

        binding.galleryRow.applyTextAttributes();

        binding.legalHeader.applyTextAttributes();

        //Legal
        binding.legalRow.applyTextAttributes();

        binding.accountHeader.applyTextAttributes();

        binding.loginRow.applyTextAttributes();

        binding.syncSwitch.applyTextAttributes();

        binding.locationSwitch.applyTextAttributes();

        binding.deleteAccountRow.applyTextAttributes();

        //Cambio de PIN
        binding.changePinRow.applyTextAttributes();

        binding.linkHeader.applyTextAttributes();

        binding.universalLinkRow.applyTextAttributes();

        // The app name is substituted into a localized template. showBatteryPrompt also writes
        // this view, so whichever of the two runs last decides the text shown.
        binding.permissionDescription.setText(AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-239530160312940L)),
                getString(R.string.app_name)));

        binding.helpLinkRow.applyTextAttributes();

        binding.blockHeader.applyTextAttributes();

        binding.blockUserRow.applyTextAttributes();

        binding.pushNotificationsRow.applyTextAttributes();

        binding.favouritesRow.applyTextAttributes();

        presenter.refreshList();

        if (getActivity() != null) {
            ((SettingsActivity) getActivity()).setToolbarTitle();
        }
    }

    /**
     * Only RESULT_OK from the login activity matters: the host then returns result code 7000 to
     * its own caller and finishes. Any other result, or a detached fragment, leaves the screen
     * open.
     */
    private void onLoginResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(7000);
            getActivity().finish();
        }
    }

    /**
     * First step of logout. The message joins two localized strings with a decoded separator, and
     * the positive button only opens showLogoutDialog, a second dialog where the real choice is
     * made.
     */
    private void showConfirmDialog() {
        String message;

        message = LanguageManager.getString(StringDecoder.decode(-237614604898924L)) +
                StringDecoder.decode(-238568087638636L) +
                LanguageManager.getString(StringDecoder.decode(-238593857442412L));

        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-238456418488940L)),
                message, LanguageManager.getString(StringDecoder.decode(-238323274502764L)),
                LanguageManager.getString(StringDecoder.decode(-238301799666284L)), (dialog, which) -> onLogoutRequested(dialog, which));
    }

    /**
     * Needs the binding, so onCreateView calls it only after inflation; it is skipped when the
     * fragment has no context.
     */
    private void showAppVersion() {
        Context context = getContext();
        if (context != null) {
            binding.versionText.setText(AppHelper.getVersionName(context));
        }
    }

    /**
     * Replaces the up indicator with the back icon tinted white. It runs on every resume and
     * quietly does nothing if the activity, action bar or drawable is missing.
     */
    private void configureActionBar() {
        if (getActivity() != null) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                Drawable drw = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
                if (drw != null) {
                    drw.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(drw);
                }
            }
        }
    }

    /**
     * Same pattern as the first switch, for the location switch; the checked state goes to
     * setAutoSync, which stores the per-user flag this switch is drawn from.
     */
    private void onSecondSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.tintSwitch(binding.locationSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.locationSwitch, Color.GRAY);
        }
        presenter.setAutoSync(isChecked);
    }

    /**
     * The click listener is attached whether or not the row is shown, so a row hidden now still
     * works once a later call makes it visible; the multimedia, gallery and content home callbacks
     * follow the same pattern.
     */
    @Override
    public void setUniversalLinkVisible(boolean show) {
        if (show) {
            binding.universalLinkRow.setVisibility(View.VISIBLE);
        } else {
            binding.universalLinkRow.setVisibility(View.GONE);
        }
        binding.universalLinkRow.setOnClickListener(this::onUniversalLinkClick);
    }

    @Override
    public void setBlockUserSectionVisible(boolean show) {
        if (show) {
            binding.blockUserSection.setVisibility(View.VISIBLE);
        } else {
            binding.blockUserSection.setVisibility(View.GONE);
        }
        binding.blockUserRow.setOnClickListener(this::onBlockUserClick);
    }

    @Override
    public void setMultimediaVisible(boolean show) {
        if (show) {
            binding.multimediaRow.setVisibility(View.VISIBLE);
        } else {
            binding.multimediaRow.setVisibility(View.GONE);
        }
        binding.multimediaRow.setOnClickListener(this::onMultimediaClick);
    }

    @Override
    public void setGalleryVisible(boolean show) {
        if (show) {
            binding.galleryRow.setVisibility(View.VISIBLE);
        } else {
            binding.galleryRow.setVisibility(View.GONE);
        }
        binding.galleryRow.setOnClickListener(this::onGalleryClick);
    }

    /**
     * The link row shows only when show is true and url is non-empty. For example, show=true with
     * url="" shows the section and helpRow but hides helpLinkRow. Both rows lead to the same
     * presenter action, so url only decides visibility.
     */
    @Override
    public void setChangePasswordVisible(boolean show, String url) {
        if (show) {
            binding.helpSection.setVisibility(View.VISIBLE);
            binding.helpRow.setVisibility(View.VISIBLE);

            // Hidden first so that a row made visible by an earlier call does not stay visible
            // when url is now empty.
            binding.helpLinkRow.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(url)) {
                binding.helpLinkRow.setVisibility(View.VISIBLE);
            }
        } else {
            binding.helpSection.setVisibility(View.GONE);
            binding.helpRow.setVisibility(View.GONE);
            binding.helpLinkRow.setVisibility(View.GONE);
        }

        binding.helpRow.setOnClickListener(this::onChangePasswordClick);
        binding.helpLinkRow.setOnClickListener(this::onChangePasswordLinkClick);
    }

    /**
     * One section holds both notification rows, and each row gets its own handler so the activity
     * opened knows which kind was chosen.
     */
    @Override
    public void setNotificationsVisible(boolean show) {
        if (show) {
            binding.notificationsSection.setVisibility(View.VISIBLE);
        } else {
            binding.notificationsSection.setVisibility(View.GONE);
        }
        binding.notificationsRow.setOnClickListener(this::onNotificationsClick);
        binding.pushNotificationsRow.setOnClickListener(this::onNotificationsAltClick);
    }

    @Override
    public void setActionButton(String text, View.OnClickListener listener) {
        binding.companyText.setText(text);
        binding.companyText.setOnClickListener(listener);
    }

    @Override
    public void tintSectionHeaders() {
        binding.notificationsHeader.setTextColor(AppUtils.primaryColor);
        binding.legalHeader.setTextColor(AppUtils.primaryColor);
        binding.companyHeader.setTextColor(AppUtils.primaryColor);
        binding.helpHeader.setTextColor(AppUtils.primaryColor);
        binding.accountHeader.setTextColor(AppUtils.primaryColor);
        binding.contentHeader.setTextColor(AppUtils.primaryColor);
    }

    @Override
    public void showLegalSection() {
        binding.legalSection.setVisibility(View.VISIBLE);
        binding.legalRow.setOnClickListener(this::onLegalClick);
    }

    @Override
    public void showBatteryPrompt(boolean visible, boolean ignored, boolean enabled, String text) {
        if (visible) {
            binding.permissionRow.setVisibility(View.VISIBLE);
            if (ignored) {
                binding.permissionWarning.setVisibility(View.VISIBLE);
            } else {
                binding.permissionWarning.setVisibility(View.GONE);
            }
            if (ignored) {
                binding.permissionDescription.setVisibility(View.VISIBLE);
                binding.permissionDescription.setText(text);
            } else {
                binding.permissionDescription.setVisibility(View.GONE);
            }
        } else {
            binding.permissionRow.setVisibility(View.GONE);
        }
        binding.permissionRow.setOnClickListener(this::onPermissionClick);
    }

    @Override
    public void setMoreOptions(boolean visible, boolean isActive) {
        if (visible) {
            binding.syncSwitch.setVisibility(View.VISIBLE);

            if (isActive) {
                binding.syncSwitch.setCheckedOptionally(false, false);
                AppUtils.tintSwitch(binding.syncSwitch, Color.GRAY);
            } else {
                binding.syncSwitch.setCheckedOptionally(true, false);
                AppUtils.tintSwitch(binding.syncSwitch, AppUtils.primaryColor);
            }
        } else {
            binding.syncSwitch.setVisibility(View.GONE);
        }
        binding.syncSwitch.setOnCheckedChangeListener(this::onFirstSwitchChanged);
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void setPublishVisible(boolean show) {
        if (show) {
            binding.contentHomeRow.setVisibility(View.VISIBLE);
        } else {
            binding.contentHomeRow.setVisibility(View.GONE);
        }
        binding.contentHomeRow.setOnClickListener(this::onContentHomeClick);
    }

    @Override
    public void showLogoutText(String text) {
        binding.logoutText.setText(text);
        binding.logoutText.setTextColor(getResources().getColor(R.color.survey_finished));

        binding.logoutText.setOnClickListener(this::onLogoutClick);
    }

    @Override
    public void onLanguageChanged(String language) {
        fillViews(language);

        if (getActivity() != null) {
            getActivity().setResult(112);
        }
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before showAppVersion reads it, and each view creation builds a
        // new presenter that replaces any earlier one.
        binding = FragmentSettingsBinding.inflate(inflater, container, false);

        presenter = new ProfilePresenter(this);

        showAppVersion();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from activities started from this screen, so
        // the sections are rebuilt from the current settings each time.
        presenter.loadSettings();

        configureActionBar();
    }

    @Override
    public void showChoices(String[] options) {
        DialogUtils.showListDialog((BaseActivity) getActivity(), (dialog, which) -> onChoiceSelected(dialog, which), options);
    }

    @Override
    public void addUserItem(String avatar, String name, boolean enabled, UserSession user) {
        if (getActivity() != null) {
            SettingsUserCellBinding representativeBinding = SettingsUserCellBinding.inflate(getActivity().getLayoutInflater());

            representativeBinding.headerText.setVisibility(View.GONE);

            representativeBinding.leadingIcon.setVisibility(View.GONE);
            representativeBinding.statusText.setVisibility(View.GONE);
            representativeBinding.actionButton.setVisibility(View.GONE);

            representativeBinding.nameText.setText(name);

            representativeBinding.getRoot().setBackground(null);

            if (enabled) {
                representativeBinding.getRoot().setOnClickListener(view -> onUserSelected(user, view));
                representativeBinding.deleteIcon.setOnClickListener(view -> onDeleteUserClick(user, view));

                ImageLoader.with(representativeBinding.deleteIcon)
                        .loadResource(R.drawable.wow_icon_delete);
            } else {
                representativeBinding.getRoot().setOnClickListener(null);
                representativeBinding.deleteIcon.setVisibility(View.GONE);
            }

            ImageLoader.with(representativeBinding.avatarImage)
                    .load(UrlTemplates.rewriteUrls(user.getAvatar(), StringDecoder.decode(-237640374702700L)),
                            true, true);

            binding.usersContainer.addView(representativeBinding.getRoot());
        }
    }

    @Override
    public void clearUsers() {
        binding.usersContainer.removeAllViews();
    }

    @Override
    public void setLoginSectionVisible(boolean show) {
        if (show) {
            binding.loginSection.setVisibility(View.VISIBLE);
            binding.loginRow.setOnClickListener(this::onLoginClick);
        } else {
            binding.loginSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChangePinVisible(boolean show) {
        if (show) {
            binding.changePinRow.setVisibility(View.VISIBLE);
        } else {
            binding.changePinRow.setVisibility(View.GONE);
        }
        binding.changePinRow.setOnClickListener(this::onChangePinClick);
    }

    @Override
    public void setBlockUserVisible(boolean show) {
        if (show) {
            binding.blockUserRow.setVisibility(View.VISIBLE);
        } else {
            binding.blockUserRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLocationState(boolean show, boolean enabled) {
        if (show) {
            binding.locationSection.setVisibility(View.VISIBLE);

            if (enabled) {
                binding.locationSwitch.setCheckedOptionally(true, false);
                AppUtils.tintSwitch(binding.locationSwitch, AppUtils.primaryColor);
            } else {
                binding.locationSwitch.setCheckedOptionally(false, false);
                AppUtils.tintSwitch(binding.locationSwitch, Color.GRAY);
            }
        } else {
            binding.locationSection.setVisibility(View.GONE);
        }
        binding.locationSwitch.setOnCheckedChangeListener(this::onSecondSwitchChanged);
    }

    @Override
    public void setTabs(int selection, ArrayList<String> options) {
        if (getActivity() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, options);
            binding.selectionSpinner.setAdapter(adapter);
            AppUtils.tintSpinner(binding.selectionSpinner);
            binding.selectionSpinner.setSelection(selection);
            binding.selectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.saveSelectedTab(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    private void onContentHomeClick(View view) {
        openContentHome();
    }

    /**
     * The message substitutes the user's full name into a localized template. The first action
     * handler calls presenter.showUser with this user and the second does nothing.
     */
    private void showDeleteUserDialog(UserSession user) {
        DialogUtils.showImageDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-241076348539500L)),
                AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-241037693833836L)), user.getFullName()),
                user.getAvatar(), LanguageManager.getString(StringDecoder.decode(-240968974357100L)),
                LanguageManager.getString(StringDecoder.decode(-240947499520620L)), AppUtils.primaryColor,
                view -> onDeleteUserConfirmed(user, view), view -> onNoOpClick(view), true);
    }

    /**
     * Tapping an enabled user cell hands that user to presenter.switchToUser.
     */
    private void onUserSelected(UserSession user, View view) {
        presenter.switchToUser(user);
    }

    private void onChangePinClick(View view) {
        openChangePin();
    }

    private void onLegalClick(View view) {
        openLegal();
    }

    private void onDeleteUserClick(UserSession user, View view) {
        showDeleteUserDialog(user);
    }

    private void onDeleteAccountConfirmed(DialogInterface dialog, int which) {
        presenter.clearCache();
    }

    private void onDeleteUserConfirmed(UserSession user, View view) {
        presenter.showUser(user);
    }

    /**
     * Confirming calls presenter.clearCache, which rewrites stored data through the model.
     */
    private void onDeleteAccountClick(View view) {
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-240891664945772L)),
                LanguageManager.getString(StringDecoder.decode(-241875212456556L)), LanguageManager.getString(StringDecoder.decode(-241806492979820L)),
                LanguageManager.getString(StringDecoder.decode(-241767838274156L)), (dialog, which) -> onDeleteAccountConfirmed(dialog, which));
    }

    private void onMultimediaClick(View view) {
        openMultimedia(1);
    }

    private void onNotificationsClick(View view) {
        openNotificationSettings(false);
    }

    private void onGalleryClick(View view) {
        openMultimedia(2);
    }

    private void onNotificationsAltClick(View view) {
        openNotificationSettings(true);
    }

    private void onPermissionClick(View view) {
        openPermissionSettings();
    }

    private void onLogoutClick(View view) {
        showConfirmDialog();
    }

    /**
     * Positive answer of the first logout dialog; it only opens the second dialog, so nothing is
     * cleared yet.
     */
    private void onLogoutRequested(DialogInterface dialog, int which) {
        showLogoutDialog();
    }

    /**
     * First handler of the second logout dialog; it clears the list through the presenter.
     */
    private void onLogoutConfirm(DialogInterface dialog, int which) {
        presenter.clearList();
    }

    /**
     * Second handler of the second logout dialog; it asks the presenter to show settings.
     */
    private void onLogoutCancel(DialogInterface dialog, int which) {
        presenter.showSettings();
    }

    private void onLoginClick(View view) {
        openLogin();
    }

    private void onBlockUserClick(View view) {
        openBlockUser();
    }

    private void onChoiceSelected(DialogInterface dialog, int which) {
        presenter.selectLanguage(which);
    }

    private void onFavouritesClick(View view) {
        openFavourites();
    }

    /**
     * Static handler for dialog actions that must exist but have no effect.
     */
    private static void onNoOpClick(View view) {

    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Second logout dialog with a title, a message and three more localized strings. Its first
     * handler leads to presenter.clearList and its second to presenter.showSettings.
     */
    private void showLogoutDialog() {

        DialogUtils.showOptionsDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-238284619797100L)),
                LanguageManager.getString(StringDecoder.decode(-238151475810924L)),
                LanguageManager.getString(StringDecoder.decode(-241342636511852L)),
                LanguageManager.getString(StringDecoder.decode(-241222377427564L)),
                LanguageManager.getString(StringDecoder.decode(-241132183114348L)), (dialog, which) -> onLogoutConfirm(dialog, which),
                (dialog, which) -> onLogoutCancel(dialog, which));
    }

    private void onChangePasswordClick(View view) {
        presenter.openChangePassword();
    }

    /**
     * Both help rows end in the same presenter call, so the link row differs from helpRow only in
     * when it is visible.
     */
    private void onChangePasswordLinkClick(View view) {
        presenter.openChangePassword();
    }

    private void onUniversalLinkClick(View view) {
        openUniversalLink();
    }

    @Override
    public void setDeleteAccountListener() {
        binding.deleteAccountRow.setOnClickListener(this::onDeleteAccountClick);
    }

    @Override
    public void setFavouritesListener() {
        binding.favouritesRow.setOnClickListener(this::onFavouritesClick);
    }
}
