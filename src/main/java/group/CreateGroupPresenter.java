/*
 * Drives a create-group screen: it fills the view from the session's group-creation settings and
 * the selected coworkers, and hands uploads, image removal and group creation to a GroupPresenter
 * it builds itself. That presenter reports results back through this object as its GroupCallbacks,
 * which forwards them to the view. restoreState must run with a saved bundle before initView,
 * since the selected coworkers come only from that bundle and initView walks them.
 */
package group;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;

import app.storage.ImageStorage;

import app.util.LanguageManager;

import java.io.File;
import java.util.ArrayList;

public class CreateGroupPresenter implements GroupCallbacks {

    private final CreateGroupView view;
    private final GroupActions presenter;
    private final UserSession userSession;
    /**
     * Set only by restoreState and shrunk by removeCoworker; its order is the order of member ids
     * sent on submit.
     */
    private ArrayList<Coworker> coworkerSelected;
    /**
     * Replaced by the file name of each successful upload; sent as the avatar on submit and as the
     * file to delete in removeImage.
     */
    private String remoteIdImage = StringDecoder.decode(-261486033130092L);
    private boolean hasGuest = false;

    public CreateGroupPresenter(CreateGroupView view) {
        super();
        this.view = view;
        this.presenter = new GroupPresenter(view.getActivity());
        this.presenter.setView(this);
        this.userSession = this.presenter.getUserData();
    }

    @Override
    public void initView() {
        view.setupViews();
        checkHasGuest();

        loadGroupSettings();
        view.refreshUi();
        view.showCoworkers(coworkerSelected);

        view.setupListeners();
    }
    
    private void checkHasGuest() {
        hasGuest = false;
        // Stops at the first guest; an empty list leaves the flag false.
        for (int i = 0; i < coworkerSelected.size() && !hasGuest; i++) {
            if (coworkerSelected.get(i).isGuest()) {
                hasGuest = true;
            }
        }
    }

    private void loadGroupSettings() {
        if (userSession != null) {
            boolean canCreateGroup = userSession.getConfig().isCreatePersonalGroupEnabled();
            boolean canCreatePrivateGroup = userSession.getConfig().isCreatePrivatePersonalGroupEnabled();

            // Both allowed enables the privacy choice; only one allowed disables it with a
            // localized explanation; neither leaves the view untouched.
            if (canCreateGroup && canCreatePrivateGroup) {
                view.setPrivacyOption(true, StringDecoder.decode(-261507507966572L));
            } else if (canCreateGroup) {
                String text = LanguageManager.getString(StringDecoder.decode(-261511802933868L));
                view.setPrivacyOption(false, text);
            } else if (canCreatePrivateGroup) {
                String text = LanguageManager.getString(StringDecoder.decode(-261400133784172L));
                view.setPrivacyOption(false, text);
            }
        }
    }

    /**
     * Must match loadGroupSettings. With both allowed, the checkbox decides. With only private
     * groups allowed, this returns true. In every other case, including no session, it returns
     * false.
     */
    private boolean getCheckGroup() {
        if (userSession != null) {
            boolean canCreateGroup = userSession.getConfig().isCreatePersonalGroupEnabled();
            boolean canCreatePrivateGroup = userSession.getConfig().isCreatePrivatePersonalGroupEnabled();

            if (canCreateGroup && canCreatePrivateGroup) {
                return view.isPrivateGroupChecked();
            } else if (canCreateGroup) {
                return false;
            } else if (canCreatePrivateGroup) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void attachFile(String imageId) {
        ImageStorage imageStorage = new ImageStorage(view.getContext());
        // The id names a locally stored image, which is sent as a file URI; the result arrives
        // later in onImageUploaded.
        File file = imageStorage.getImageFile(imageId);
        Uri uri = Uri.fromFile(file);
        presenter.uploadFile(uri);
    }

    @Override
    public void submitGroup() {
        ArrayList<String> coworkerIds = new ArrayList<>();
        // Ids follow list order: coworkers A then B give A's id then B's id.
        for (Coworker coworker : coworkerSelected) {
            coworkerIds.add(coworker.getId());
        }

        String groupName = view.getGroupName();
        String groupDescription = view.getGroupDescription();

        // TextUtils.isEmpty counts both null and an empty string as empty, so a name of only
        // spaces still passes.
        if (!TextUtils.isEmpty(groupName)) {
            boolean isPrivate = getCheckGroup();
            presenter.createGroup(groupName, groupDescription, coworkerIds, isPrivate, remoteIdImage);
        } else {
            String title = LanguageManager.getString(StringDecoder.decode(-261211155223148L));
            String message = LanguageManager.getString(StringDecoder.decode(-261185385419372L));
            message += StringDecoder.decode(-260012859347564L) + LanguageManager.getString(StringDecoder.decode(-260008564380268L));
            view.showDialog(title, message);
        }
    }

    @Override
    public void onImageUploaded(String imageId, String url) {
        remoteIdImage = imageId;
        view.showImage(url);
    }

    @Override
    public void removeCoworker(Coworker coworker) {
        // ArrayList.remove(Object) drops the first equal element, so this relies on Coworker's
        // equals; the guest flag is then recomputed.
        coworkerSelected.remove(coworker);
        checkHasGuest();
    }

    @Override
    public void removeImage() {
        DataRemoveFiles files = new DataRemoveFiles();
        // Removes whichever id is current: the last uploaded one, or the initial value if nothing
        // was uploaded.
        files.addImage(remoteIdImage);
        presenter.removeFiles(files);
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }


    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String key = StringDecoder.decode(-261241219994220L);
            // A null bundle leaves the list unset; the cast is unchecked, so the stored value must
            // be an ArrayList of Coworker.
            coworkerSelected = (ArrayList<Coworker>) savedInstanceState.getSerializable(key);
        }
    }




    @Override
    public void onAreaCreated(CompanyArea companyArea) {
        // GroupPresenter calls this only with a non-null area.
        view.finishWithArea(companyArea);
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public boolean hasGuest() {
        return hasGuest;
    }

}
