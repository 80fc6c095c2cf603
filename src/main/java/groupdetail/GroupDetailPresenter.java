/*
 * Drives the group detail screen: it takes the current CompanyArea from the saved bundle, builds
 * the chat restriction menu, and pushes header, title, description, admin, create and chat state
 * to GroupDetailView through refreshView. Edits go to ProfileRepository.updateGroup. The updated
 * area comes back through setCompanyArea, which stores it, refreshes the screen and notifies the
 * wall and the hosting activity. The categoryPending flag links the two steps, so enabling chat is
 * followed by a switch to the chat tab once the new area arrives.
 */
package groupdetail;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.areas.AreaSelectListener;
import app.model.UserProfile;
import app.model.UserSession;
import app.util.StringUtils;
import strings.StringDecoder;
import share.ShareOptionsView;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

class GroupDetailPresenter implements BaseGroupView {

    private final GroupDetailView view;
    private final ProfileRepository dataManager;
    private final ServerExperiments experiments;
    private final UserSession userData;
    private CompanyArea companyArea;
    private UserProfile permission;

    /**
     * Passed to both setChatFlag and setChatOptions; it stays false until the first refresh
     * recomputes it.
     */
    private boolean chatAllowed = false;


    /**
     * Restriction menu shared with the view: the same list is handed to setMenuItems, and
     * findCategoryIndex maps restriction ids to positions in it.
     */
    private final ArrayList<SpinnerItem> categories = new ArrayList<>();

    /**
     * Set by setChatEnabled(true) and cleared at the end of every setCompanyArea call, so only the
     * next area update after enabling opens the chat tab.
     */
    private boolean categoryPending = false;


    public GroupDetailPresenter(GroupDetailView view, Bundle savedInstanceState) {
        this.view = view;
        dataManager = new ProfilePresenter(view.getContext());
        dataManager.attachView(this);
        experiments = ServerExperiments.getInstace(view.getContext());
        userData = dataManager.getUserData();
        // Every later step dereferences companyArea, so the bundle must carry the serialized area.
        restoreState(savedInstanceState);
        // Block permissions only apply to individual areas; otherwise permission stays null until
        // setChatPermission is called and showPermissionMenu does nothing.
        if (companyArea.isIndividual()) {
            permission = dataManager.loadUserById(companyArea.getUserId());
        }
        // The menu is built once, so its entries follow the area held at construction; later areas
        // only change the selected index.
        buildMenuItems();
        view.setMenuItems(categories);
        refreshView();
    }

    private void buildMenuItems() {
        // Item ids 1, 2 and 3 are the restriction values findCategoryIndex matches; id 2 is left
        // out for personal areas, which shifts id 3 to position 1.
        categories.add(new SpinnerItem(1, StringUtils.translate(StringDecoder.decode(-252917573374572L))));

        if (!companyArea.isPersonal()) {
            categories.add(new SpinnerItem(2, StringUtils.translate(StringDecoder.decode(-253961250427500L))));
        }

        categories.add(new SpinnerItem(3, StringUtils.translate(StringDecoder.decode(-253939775591020L))));
    }

    // The requested value only counts when both personal group types are allowed
    private boolean resolvePersonalGroup(boolean isCreateMemberEnabled) {
        if (userData.getConfig().isCreatePersonalGroupEnabled() && userData.getConfig().isCreatePrivatePersonalGroupEnabled()) {
            return isCreateMemberEnabled;
        } else if (userData.getConfig().isCreatePersonalGroupEnabled()) {
            // With only the first config flag on, the result is true whatever was requested; with
            // only the private flag on, or with neither, it is false.
            return true;
        } else if (userData.getConfig().isCreatePrivatePersonalGroupEnabled()) {
            return false;
        }

        return false;
    }

    /**
     * Returns the position of the last item whose id equals the restriction, or 0 when none does;
     * for a personal area's menu [1, 3], restriction 3 gives 1 and restriction 2 gives 0.
     */
    private int findCategoryIndex(int restriction) {
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getItemId() == restriction) {
                index = i;
            }
        }
        return index;
    }

    private String getPrivacyLabel() {

        if (!companyArea.isPrivate()) {
            return StringUtils.translate(StringDecoder.decode(-253883941016172L));
        } else {
            return StringUtils.translate(StringDecoder.decode(-253725027226220L));
        }
    }

    /**
     * updateChatFlag must run before updateChatOptions, which passes the freshly computed
     * chatAllowed to the view.
     */
    private void refreshView() {
        updateHeader();
        updateIcon();
        updateName();
        updateDescription();
        updateCreateGroupOption();
        updateCreateLabel();
        updateTitles();
        updateAdminOptions();
        updateChatFlag();
        updateChatOptions();
        updateSubtitle();
        updateShareButton();
        updateInteractiveState();
        updateInteractiveButton();
    }

    private void updateInteractiveState() {
        // Re-reads the session from dataManager and tolerates null, unlike the userData field used
        // elsewhere.
        UserSession userData = dataManager.getUserData();
        boolean isInteractive = userData != null && userData.getConfig().isInteractiveEnabled() && userData.getConfig().isProfileEnabled() && companyArea.isIndividual();
        view.showOptionsButton(isInteractive, companyArea.getUserId(), companyArea.getName());
    }

    private void updateChatOptions() {
        int category = 0;
        boolean showChatOptions = false;
        // Options appear only for an admin of an interactive shared area with chat enabled in the
        // config. With an existing chat, the selected index comes from the chat category's create
        // restriction, while a personal area without chat shows the options at index 0.
        if (companyArea.isAdmin() && !companyArea.isIndividual() && companyArea.isInteractiveEnabled() && userData.getConfig().isChatEnabled()) {
            if (companyArea.hasChat()) {
                category = findCategoryIndex(companyArea.findCategoryByType(8).getCreateRestriction());
                showChatOptions = true;
            } else if (companyArea.isPersonal()) {
                showChatOptions = true;
            }
        }
        view.setChatOptions(showChatOptions, companyArea.hasChat(), category, chatAllowed);
    }

    private void updateAdminOptions() {
        // Header and icon editing go only to admins of personal groups that are not individual.
        boolean isAdmin = companyArea.isAdmin() && companyArea.isPersonal() && !companyArea.isIndividual();
        view.setHeaderEditVisible(isAdmin);
        view.setIconEditVisible(isAdmin);
    }

    /**
     * chatAllowed is recomputed from the current area on every call, so later area updates can
     * clear it.
     */
    private void updateChatFlag() {
        chatAllowed = !companyArea.isIndividual() && companyArea.isInteractiveEnabled() && companyArea.isAdmin() && companyArea.hasChat() && companyArea.findCategoryByType(8).getCreateRestriction() != -1;
        view.setChatFlag(chatAllowed);
    }

    private void updateDescription() {
        boolean isAdmin = false;
        // Individual areas keep this default text and are never editable; an admin of a personal
        // group with an empty description gets a translated placeholder instead.
        String area = StringDecoder.decode(-252994882785900L);
        if (!companyArea.isIndividual()) {
            area = companyArea.getDescription();
            if (companyArea.isAdmin() && companyArea.isPersonal()) {
                isAdmin = true;
                if (TextUtils.isEmpty(companyArea.getDescription())) {
                    area = StringUtils.translate(StringDecoder.decode(-252999177753196L));
                }
            }
        }

        view.setDescriptionText(area, isAdmin);
    }

    private void updateName() {
        boolean isAdmin = companyArea.isAdmin() && companyArea.isPersonal() && !companyArea.isIndividual();
        view.setTitle(companyArea.getName(), isAdmin);
    }

    private void updateHeader() {
        String url;
        // The area's own header wins; otherwise non-personal areas fall back to the company home
        // header and personal ones to the groups header.
        if(!TextUtils.isEmpty(companyArea.getHeaderUrl())) {
            url = companyArea.getHeaderUrl();
        } else {
            url = !companyArea.isPersonal() ? userData.getCompany().getHeaderHome() : userData.getCompany().getHeaderGroups();
        }
        view.setHeaderImage(url);
    }

    private void updateTitles() {
        String name = StringDecoder.decode(-254730049573484L);
        String companyName = StringDecoder.decode(-254734344540780L);
        boolean isPersonal = false;

        // Only personal areas get translated titles, with separate texts for individual and group
        // areas; others keep the defaults and isPersonal false.
        if (companyArea.isPersonal()) {
            isPersonal = true;
            if (companyArea.isIndividual()) {
                companyName = StringUtils.translate(StringDecoder.decode(-254687099900524L));
                name = StringUtils.translate(StringDecoder.decode(-254609790489196L));
            } else {
                companyName = StringUtils.translate(StringDecoder.decode(-253385724809836L));
                name = StringUtils.translate(StringDecoder.decode(-253329890234988L));
            }
        }
        view.showPersonalTitles(isPersonal, name, companyName);
    }

    private void updateInteractiveButton() {
        UserSession userSession = dataManager.getUserData();
        boolean isInteractive = false;
        if (userSession != null) {
            isInteractive = userSession.getConfig().isInteractiveEnabled();
        }
        view.setInteractive(isInteractive);
    }

    private void updateSubtitle() {
        String groupNumber = StringDecoder.decode(-254742934475372L);

        // Only a non-admin member of a personal group sees the privacy label; everyone else gets
        // the default text.
        if (!companyArea.isAdmin() && companyArea.isPersonal() && !companyArea.isIndividual()) {
            groupNumber = getPrivacyLabel();
        }

        view.setActionLabel(groupNumber);
    }

    private void updateCreateGroupOption() {
        boolean isAdmin = false;
        boolean isPrivate = false;

        // Shown only when an admin of a personal group could create both group types; the second
        // flag is true when the area is currently not private.
        if (!companyArea.isIndividual() && companyArea.isAdmin() && companyArea.isPersonal() && (userData.getConfig().isCreatePersonalGroupEnabled() && userData.getConfig().isCreatePrivatePersonalGroupEnabled())) {
            isAdmin = true;
            if (!companyArea.isPrivate()) {
                isPrivate = true;
            }
        }
        view.setCreateGroupOptions(isAdmin, isPrivate);
    }


    private void updateCreateLabel() {
        String label = StringDecoder.decode(-253166681477740L);

        // The complement of updateCreateGroupOption's config check: when at least one create flag
        // is off, an admin of a non-individual area sees a label chosen by the area's privacy, and
        // this check does not require a personal area.
        if (!companyArea.isIndividual() && companyArea.isAdmin() && (!userData.getConfig().isCreatePersonalGroupEnabled() || !userData.getConfig().isCreatePrivatePersonalGroupEnabled())) {
            if (companyArea.isPrivate()) {
                label = StringUtils.translate(StringDecoder.decode(-253170976445036L));
            } else {
                label = StringUtils.translate(StringDecoder.decode(-253119436837484L));
            }
        }

        view.setCreateLabel(label);
    }


    private void updateShareButton() {
        view.showShareButton();
    }

    private void updateIcon() {
        view.setIcon(companyArea.getIcon());
    }

    private void restoreState(Bundle state){

        // A null bundle leaves companyArea as it was.
        if (state != null) {
            companyArea = (CompanyArea) state.getSerializable(StringDecoder.decode(-254768704279148L));
        }
    }

    @Override
    public void setCompanyArea(CompanyArea companyArea) {
        // A null area keeps the current one and only refreshes, but categoryPending is still
        // cleared below.
        if (companyArea == null) {
            refreshView();
        } else {
            this.companyArea = companyArea;
            // Only non-personal areas are written back to the session and stored, and only they
            // notify the category listener.
            if (!companyArea.isPersonal()) {
                userData.updateArea(this.companyArea);
                view.getCategoryListener().onAreaChanged(this.companyArea);
                dataManager.saveUserData(userData);
            }
            refreshView();
            // The hosting activity must implement AreaSelectListener, or this cast throws
            // ClassCastException; a null activity skips the callback.
            AreaSelectListener activity = (AreaSelectListener) view.getActivity();
            if (activity != null) {
                activity.onAreaSelected(this.companyArea);
            }
            // Once the chat is enabled, the wall gets the chat category's tab when the updated
            // area arrives.
            if (categoryPending) {
                // The position lookup uses the same session-state test as getChatCategoryPosition.
                view.getCategoryListener().onCategoryPageChanged(this.companyArea.findCategoryByType(8), this.companyArea.getCategoryPosition(8, userData.getSessionState() == 0));
            }
        }
        categoryPending = false;
    }

    @Override
    public void setChatEnabled(boolean enabled) {
        // In updateGroup, -1 leaves a field unchanged; chat is 1 to enable the chat, else 0.
        int chat = 0;
        if (enabled) {
            // Only enabling arms the tab switch in setCompanyArea.
            categoryPending = true;
            chat = 1;
        }
        dataManager.updateGroup(companyArea.getId(), null, null, null, null, -1, chat, -1);
    }

    @Override
    public void showShareDialog(View view) {
        String url;
        String code;

        // Individual areas share the user id and groups share the area id; the parameter view is
        // the anchor, so the screen is reached through this.view.
        if (companyArea.isIndividual()) {
            url = StringDecoder.decode(-247939706278508L);
            code = companyArea.getUserId();
        } else {
            url = StringDecoder.decode(-247905346540140L);
            code = companyArea.getId();
        }

        new ShareOptionsView(this.view.getActivity(), view, url, companyArea.getName(), null, code, false);
    }

    @Override
    public void showPermissionMenu(View view, String userId, String userName) {

        if (permission != null) {
            boolean showUnblock = false;
            boolean showSilence = false;
            boolean showBlock = false;

            // Block type 0 hides unblock, 1 hides silence, 2 hides block; any other value disables
            // all three.
            if (permission.getBlockType() == 0) {
                showSilence = true;
                showBlock = true;
            } else if (permission.getBlockType() == 1) {
                showUnblock = true;
                showBlock = true;
            } else if (permission.getBlockType() == 2) {
                showUnblock = true;
                showSilence = true;
            }

            this.view.showPermissionMenu(view, userId, userName, showUnblock, showSilence, showBlock);
        }

    }

    @Override
    public void setCreatePersonalGroup(boolean isPrivate) {
        // create is 0 when resolvePersonalGroup returns true and 1 otherwise; with both config
        // flags on, isPrivate true gives 0, while with only the private flag on, any input gives
        // 1.
        int create = 0;
        if (!resolvePersonalGroup(isPrivate)) {
            create = 1;
        }
        dataManager.updateGroup(companyArea.getId(), null, null, null, null, create, -1, -1);

    }

    @Override
    public String getLeaveMessage() {
        String title;
        // Both branches fill the translated template's placeholder with the area name; only the
        // template differs for individual areas.
        if (companyArea.isIndividual()) {
            title = StringUtils.translate(StringDecoder.decode(-253639127880300L));

            title = AppUtils.replacePlaceholder(title, companyArea.getName());
        } else {
            title = StringUtils.translate(StringDecoder.decode(-253514573828716L));

            title = AppUtils.replacePlaceholder(title, companyArea.getName());
        }

        return title;
    }

    @Override
    public void onGroupLeft() {
        view.showGroupLeftDialog(companyArea);
    }

    @Override
    public void setDescription(String description) {
        // Each of these setters fills a single updateGroup slot and passes null or -1 for the
        // others.
        dataManager.updateGroup(companyArea.getId(), null, null, description, null, -1, -1, -1);
    }

    @Override
    public void setChatRestriction(int restriction) {
        dataManager.updateGroup(companyArea.getId(), null, null, null, null, -1, -1, restriction);
    }

    @Override
    public void setChatPermission(UserProfile profile) {
        this.permission = profile;
    }

    @Override
    public void renameGroup(String name) {
        // The name goes in the fifth updateGroup slot here but in the second in setName, so the
        // two calls update different fields.
        dataManager.updateGroup(companyArea.getId(), null, null, null, name, -1, -1, -1);
    }

    @Override
    public void removeChatTab() {
        // Moves the wall to the chat category's page position.
        view.getCategoryListener().onPageChanged(getChatCategoryPosition());
    }

    @Override
    public void setName(String name) {
        dataManager.updateGroup(companyArea.getId(), name, null, null, null, -1, -1, -1);
    }

    @Override
    public void uploadFile(Uri filePath, String type) {
        dataManager.uploadProfileImage(filePath, type);
    }

    @Override
    public void setSubtitle(String companyName) {
        // The company name fills the third updateGroup slot.
        dataManager.updateGroup(companyArea.getId(), null, companyName, null, null, -1, -1, -1);
    }

    public int getChatCategoryPosition() {
        // The flag passed with the chat category type is true when the session state is 0.
        return companyArea.getCategoryPosition(8, userData.getSessionState() == 0);
    }

    @Override
    public boolean isPersonal() {
        return companyArea.isPersonal();
    }

    @Override
    public void leaveGroup() {
        dataManager.leaveGroup(companyArea.getId());
    }

    @Override
    public void errorService(HappyException he) {
        this.view.errorService(he);
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public CompanyArea getCompanyArea() {
        return companyArea;
    }

    @Override
    public Activity getActivity() {
        return this.view.getActivity();
    }

    @Override
    public void startLoading(String message, boolean isTransparent) {
        // The message is shown as a toast; no loader is displayed.
        this.view.showToast(message);
    }

    @Override
    public String getName() {
        return companyArea.getName();
    }

    @Override
    public boolean isEditable() {
        // Editable only when the user has more than one area and this one is not individual.
        return userData.hasMultipleAreas() && !companyArea.isIndividual();
    }

}
