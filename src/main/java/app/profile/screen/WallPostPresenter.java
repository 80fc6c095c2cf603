/*
 * Binds a user's profile header (photo, header image, name, subtitle, availability, badge and
 * follow toggle) to a ProfileItemView and handles its clicks. The constructor builds a
 * ProfilePresenterImpl, which supplies the session and carries out uploads, follow changes and
 * form submits. The profile comes in through setCurrentUserData or onUserUpdated, and the
 * interactive flag comes in through loadUser; bindViews reads both. Picking an image is a
 * multi-step path: onImageClick or onPrimaryClick records pickMode and opens the picker,
 * onImagePicked opens an editor sized for that mode, setAvatar uploads the result, and
 * onImageUploaded submits the returned value in the form slot for that mode.
 */
package app.profile.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.FieldTypes;
import app.util.UrlTemplates;
import wall.WallIntentBuilder;

import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.model.UserProfile;
import app.model.UserSession;

import java.util.ArrayList;

/**
 * Presenter for the wall's profile header; all bind steps read the profile set through
 * bindCurrentUserData or setCurrentUserData, so it must be set before bindViews or any click
 * handler runs.
 */
public class WallPostPresenter implements ProfileScreen {

    private final ProfileItemView view;
    /**
     * Null until setCurrentUserData or onUserUpdated runs; the bind and click methods dereference
     * it without a check, except bindViews.
     */
    private UserProfile profile;
    /**
     * Set only by loadUser. When true, it allows photo and name editing and turns the badge and
     * the follow toggle off.
     */
    private boolean interactive = false;
    /**
     * Remembers which picker was opened: 10 for the photo, 11 for the header image; 0 means none
     * yet, and then onImagePicked and onImageUploaded do nothing.
     */
    private int pickMode = 0;
    /**
     * Source of the session (getUserData, which may be null) and the target of uploads, follow
     * updates and form submits.
     */
    private final ProfilePresenter userRepository;
    private final ServerExperiments experiments;

    public WallPostPresenter(ProfileItemView userView) {
        this.view = userView;
        userRepository = new ProfilePresenterImpl(userView.getContext());
        // Registers this presenter with the repository as its ProfileScreen, right after creating
        // it.
        userRepository.attachView(this);
        experiments = ServerExperiments.getInstace(userView.getContext());
    }

    private void bindAvatar() {

        // The avatar is built from the header URL, not the image URL; it is tappable only when the
        // profile allows photo changes and the screen is interactive.
        String imageUrl = UrlTemplates.rewriteUrls(profile.getHeader(), StringDecoder.decode(-280426838905452L));
        boolean clickable = false;
        if(profile.canChangePhoto() && interactive){
            clickable = true;
        }
        view.bindAvatar(imageUrl, clickable);
    }

    /**
     * The action button always shows the full name; the link is shown only when the profile's
     * block type is 0.
     */
    private void bindAuthorName() { //agafar i posar nom i ultim nom de la persona
        String name = buildDisplayName();
        boolean showLink = profile.getBlockType() == 0;
        view.bindActionButton(name, showLink);
    }

    private void bindImage() {


        // The main image comes from getImage rather than the header. getImage must not be null,
        // because contains is called on it below.
        String image = UrlTemplates.rewriteUrls(profile.getImage(), StringDecoder.decode(-280495558382188L));
        boolean canEdit= false;
        if(profile.canChangePhoto() && interactive){
            canEdit = true;
        }

        String imageMarker=StringDecoder.decode(-280461198643820L);
        // True when the raw image URL does not contain the decoded marker string; the view gets
        // this as its third flag.
        boolean lacksMarker = !profile.getImage().contains(imageMarker);
        view.bindImage(image, canEdit, lacksMarker);

    }
    private void bindNameAction() {
        String fullname = buildDisplayName();
        boolean canEdit = false;
        // A null session leaves canEdit false whatever the profile allows.
        UserSession user = userRepository.getUserData();

        if (user != null) {
            // Name editing needs all three: an interactive screen, interactive mode enabled in the
            // session config, and permission on the profile. Without a session it stays off.
            if (interactive && user.getConfig().isInteractiveEnabled())
                if (profile.canChangeName())
                    canEdit = true;
        }

        view.bindLabel(fullname, canEdit);
    }

    private void bindAvailability() {
        // Any nonzero availability value shows the indicator, and the raw value is passed along
        // for the view to render.
        boolean show = !(profile.getUserAvailability() == 0);
        view.bindAvailability(show, profile.getUserAvailability());
    }

    /**
     * Only the area list is read from the argument; the phone and charge part comes from
     * buildUserSubtitle, which reads the profile field. For areas [A, B, C], the separator goes
     * after A and B but not after C, because of the check i < size - 1.
     */
    private String joinTags(UserProfile userProfile) {
        String userLabel;

        String professionalInfo = buildUserSubtitle();
        StringBuilder areaNames = new StringBuilder();

        if (userProfile.getAreas() != null) {
            for (int i = 0; i < userProfile.getAreas().size(); i++) {
                areaNames.append(userProfile.getAreas().get(i));
                if (i < userProfile.getAreas().size() - 1)
                    areaNames.append(StringDecoder.decode(-280581457728108L));
            }
        }

        // the separator is only used when both parts have text
        if (!TextUtils.isEmpty(professionalInfo) && !TextUtils.isEmpty(areaNames.toString())) {
            // For example, a subtitle "P" with areas "A" and "B" gives "P" + separator + "A…B";
            // with no areas it gives "P" alone, from the else branch.
            userLabel = professionalInfo + StringDecoder.decode(-280525623153260L) + areaNames;
        } else {
            userLabel = professionalInfo + areaNames;
        }

        return userLabel;
    }

    /**
     * Scans the info list for a phone entry and a charge entry and stops once both are found.
     * Until then a later entry of the same type replaces an earlier one, so [phone1, phone2,
     * charge] keeps phone2.
     */
    private String buildUserSubtitle(){
        UserInfo userInfoPhone = null;
        UserInfo userInfoCharge = null;
        for (int i = 0; i < profile.getUserInfoList().size() && (userInfoCharge == null || userInfoPhone == null); i++) {
            UserInfo actual = profile.getUserInfoList().get(i);
            if (actual.getType() == FieldTypes.PHONE.intValue())
                userInfoPhone = actual;

            if (actual.getType() == FieldTypes.CHARGE.intValue())
                userInfoCharge = actual;
        }

        // Starts from a decoded string, so the result is that string when neither field is
        // present.
        String subtitle = StringDecoder.decode(-280521328185964L);

        if (userInfoPhone != null) subtitle += userInfoPhone.getValue();
        if (userInfoCharge != null) {
            // The separator goes in front of the charge only when something already precedes it.
            // Phone plus charge gives phone + separator + charge; charge alone gives just the
            // charge.
            if (TextUtils.isEmpty(subtitle))
                subtitle += userInfoCharge.getValue();
            else
                subtitle += StringDecoder.decode(-280542803022444L) + userInfoCharge.getValue();

        }
        return subtitle;
    }

    private String buildDisplayName() { //posa el nom de la persona
        // The last name and its separator are appended only when the last name is non-empty, so a
        // missing last name leaves no trailing separator.
        String name = profile.getName();
        if (!TextUtils.isEmpty(profile.getLastname())) {
            name += StringDecoder.decode(-280538508055148L) + profile.getLastname();
        }
        return name;
    }

    private void updateVisibility() {
        // Block type 0 shows the container and fills the summary and status card. Any other value
        // hides the container, and those two binds are skipped.
        if (profile.getBlockType() == 0) {
            view.setContainerVisible(true);
            bindWallData(); //li passa la info a la vista
            bindProfileData();//li passa la info a la vista
        } else
            view.setContainerVisible(false);
    }

    private void bindWallData() {
        UserSession session = userRepository.getUserData();
        // Without a session the summary is left as it was.
        if (session != null) {
            view.bindSummary(profile, session); //li passa la info a la vista
        }
    }


    private void bindProfileData() {
        UserSession session = userRepository.getUserData();
        // Without a session the status card is left as it was.
        if (session != null) {
            view.bindStatusCard(profile, session); //li passa la info a la vista
        }

    }

    /**
     * Interactive mode always hides the badge. When not interactive with no session, it stays
     * visible. With a session, it needs the profile to follow the user, neither side to be a
     * guest, and block type 0.
     */
    private void bindBadge() {
        boolean visible = interactive == false;
        UserSession user = userRepository.getUserData();
        if (user != null) {
            if (interactive == false)
                visible = (profile.isFollowsMe() && (!profile.isGuest() && !user.isGuest()) && (profile.getBlockType() == 0));
        }

        view.bindBadge(visible);
    }

    /**
     * Same gating as bindBadge, with extra session config checks (personal wall and interactive
     * enabled). The toggle's state always reflects whether the profile is followed.
     */
    private void updateWallEnabled() {
        boolean visible = interactive == false;

        UserSession user = userRepository.getUserData();
        if (user != null) {
            if (interactive == false)
                visible = (!profile.isGuest() && !user.isGuest() && user.getConfig().isPersonalWallEnabled() && (profile.getBlockType() == 0) && user.getConfig().isInteractiveEnabled());
        }

        view.bindToggle(visible, profile.isFollow());
    }



    private void updateSubtitle() {
        // The decoded default stays in place unless there is a session and neither the session nor
        // the profile is a guest.
        String subtitle = StringDecoder.decode(-280577162760812L);

        UserSession user = userRepository.getUserData();
        if (user != null && !user.isGuest() && !profile.isGuest()) {
            subtitle = joinTags(profile);
        }
        view.setSubtitle(subtitle);
    }


    /**
     * Rebinds every view from the current profile and does nothing while the profile is null.
     * Visibility runs first so the container state is set before the other fields.
     */
    @Override
    public void bindViews() {
        if (profile != null) {
            updateVisibility();
            bindAvatar();
            bindImage();
            bindNameAction();
            bindAuthorName();
            updateSubtitle();
            bindAvailability();
            updateWallEnabled();
            bindBadge();
        }
    }

    @Override
    public void onAvatarLongPress() {

        // The header URL is shown in the gallery; an empty or null header opens nothing.
        String imageUrl = profile.getHeader();
        if (!TextUtils.isEmpty(imageUrl)) {
            ArrayList<MultimediaFile> medias = new ArrayList<>();
            medias.add(
                    new MultimediaFile(
                            imageUrl,
                            AppUtils.getFileBaseName(imageUrl),
                            true
                    )
            );
            view.openAvatarGallery(medias); //passa a la vista la imatge
        }
    }

    @Override
    public void onImageClick() {
        // 10 marks the photo flow, which onImagePicked and onImageUploaded both read later.
        pickMode = 10;
        view.pickAttachment();

    }

    @Override
    public void onUserUpdated(UserProfile userProfile) {
        // Stores the new profile and passes its image string to the view's error message call, but
        // does not rebind; bindViews must be called for the fields to update.
        this.profile = userProfile;
        view.showErrorMessage(userProfile.getImage());
    }

    @Override
    public void loadUser(boolean interactive) {
        // Only stores the flag; clickability and the badge change on the next bindViews.
        this.interactive = interactive;
    }


    @Override
    public void onImageLongPress() {
        // Unlike onAvatarLongPress, nothing is checked, so an empty image URL still opens the
        // gallery.
        ArrayList<MultimediaFile> medias = new ArrayList<>();
        medias.add(
                new MultimediaFile(
                        profile.getImage(),
                        AppUtils.getFileBaseName(profile.getImage()),
                        true
                )
        );
        view.openGallery(medias);
    }

    @Override
    public void onPrimaryClick() {
        // 11 marks the header-image flow.
        pickMode = 11;
        view.pickAttachment();

    }

    @Override
    public void onImagePicked(Uri imageUri) {
        // The photo editor opens with 1 and 1 and a true flag; the header editor opens with 480
        // and 163 and a false flag. With pickMode 0 nothing opens.
        if (pickMode == 10) {
            view.openImageEditor (imageUri,1,1,true);
        }
        if (pickMode == 11) {
                view.openImageEditor (imageUri, 480, 163, false);
        }
    }

    @Override
    public void setAvatar(Uri imageUri) {
        // Uploads whatever was edited, in either mode; where the result is stored is decided later
        // in onImageUploaded.
        userRepository.uploadImage(imageUri);
    }

    @Override
    public void onAvatarClick() {
        // Flips the follow state: a followed profile sends 0, one not followed sends 1.
        int newFollowingState = !profile.isFollow() ? 1 : 0;
        userRepository.updateFollowing(profile.getId(), newFollowingState);
    }

    @Override
    public Intent buildIntent() {
        // Builds the wall intent from the host activity and the current interactive flag.
        WallIntentBuilder intentBuilder = new WallIntentBuilder(
                view.getActivity(),
                interactive
        );
        return intentBuilder.build();
    }

    @Override
    public void onImageUploaded(String value) {
        // The photo value goes in the first argument of submitForm and the header value in the
        // third; selectOption uses the second. With pickMode 0 nothing is submitted.
        if (pickMode == 10) {
            userRepository.submitForm(value, null, null);
        }
        if (pickMode == 11) {
            userRepository.submitForm(null, null, value);
        }
    }


    @Override
    public void showToast(String message) {
        view.showToast(message);
    }

    @Override
    public UserProfile getCurrentUser() {
        return profile;
    }

    @Override
    public void selectOption(String option) {
        // Submits only the chosen option, with the image slots null.
        userRepository.submitForm(null, option, null);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void setCurrentUserData(UserProfile userProfile) {
        this.profile = userProfile;
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public UserSession getUserData() {
        return userRepository.getUserData();
    }

    @Override
    public void onDataReady() {
        // Asks the view to load its page once the repository reports data ready.
        view.requestPageLoad();
    }

}
