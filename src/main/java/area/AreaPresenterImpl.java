/*
 * Decides which area to show and drives AreaView to display it. restoreState picks one of three
 * sources from saved state: share content with a destination, a pending deep-link identifier, or a
 * saved group or group id. load then acts on those fields, so without an earlier restoreState it
 * shows nothing. Areas found later arrive through onAreaLoaded, and deep-link results arrive
 * through the NavigationCallback methods. Every path ends in showArea, which saves the user area
 * and sets the header, interaction state and details.
 */
package area;

import android.os.Bundle;
import android.text.TextUtils;

import app.chat.compose.ComposeData;
import app.login.LoginPresenter;
import app.model.UserSession;
import app.navigation.DeepLinkNavigator;
import app.navigation.NavigationCallback;
import app.util.UrlTemplates;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Destination;
import com.valtevel.woworker.utils.AppUtils;

public class AreaPresenterImpl implements AreaPresenter, NavigationCallback {
    private final AreaView view;
    private final AreaDataSource dataSource;
    private CompanyArea group;
    private boolean chat;
    private String groupId;
    private String areaId;
    private DeepLinkNavigator identifierHandler;
    private ComposeData shareContent;
    /**
     * Becomes true once a deep-link identifier is restored, and load then skips the group sources.
     */
    private boolean waitingIdentifier = false;

    public AreaPresenterImpl(AreaView view) {
        this.view = view;
        dataSource = new AreaDataSourceImpl(view.getActivity(), this);
    }

    /**
     * loadChat is true when the destination has no category or its category type is 8. An area
     * with an empty type is fetched again by id, and if that returns null nothing is shown.
     */
    private void loadAreaFromDestination() {
        Destination destination = shareContent.getDestination();
        CompanyArea area = shareContent.getDestination().getCompanyArea();
        boolean loadChat = destination.getCategory() == null
                || destination.getCategory().getType() == 8;

        if (TextUtils.isEmpty(area.getType())) {
            area = dataSource.getArea(area.getId(), loadChat, false);
        }
        if (area != null) {
            // Passes feed item id 0 here, while other paths pass -1 or an id parsed from a link.
            showArea(area, loadChat, false, 0);
        }
    }

    @Override
    public void load() {
        if (shareContent != null) {
            loadAreaFromDestination();
        } else if (!waitingIdentifier) {
            // A saved group takes precedence over a saved group id. The id path fetches the area
            // and keeps it in group for later loads.
            if (group != null) {
                areaId = group.getId();
                showArea(group, chat, false, -1);
            } else if (!TextUtils.isEmpty(groupId)) {
                CompanyArea area = dataSource.getArea(groupId, chat, false);
                if (area != null) {
                    group = area;
                    showArea(area, chat, false, -1);
                }
            }
        }
    }

    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            // Keys are checked in order, so share content wins over an identifier, and both win
            // over the group fields.
            if (state.containsKey("share_content")) {
                shareContent = (ComposeData) state.getSerializable("share_content");
            } else if (state.containsKey("identifier")) {
                waitingIdentifier = true;
                identifierHandler = new DeepLinkNavigator(view.getActivity(), this, true);
                identifierHandler.restore(state);
            } else {
                group = (CompanyArea) state.getSerializable("group");
                chat = state.getBoolean("chat", false);
                // The group id is read only when no group object was saved.
                if (group == null) {
                    groupId = state.getString("group_id");
                }
            }
        }
    }

    @Override
    public void onAreaLoaded(CompanyArea area, boolean loadChat, boolean showProgress) {
        // For a null area, the view shows an error when showProgress is true and falls back to the
        // area list otherwise.
        if (area != null) {
            showArea(area, loadChat, false, -1);
        } else if (showProgress) {
            view.showNoAreaError();
        } else {
            view.showAreaList();
        }
    }

    @Override
    public void showArea(CompanyArea area, boolean loadChat, boolean fromLink, int feedItemId) {
        // The id is recorded and saved as the user area before anything is shown, so getAreaId
        // returns the last area shown.
        areaId = area.getId();
        dataSource.saveUserArea(area.getId());

        boolean isRemoteIcon;
        String label;
        String iconUrl;
        int iconResId;
        int tintColor;

        // These built-in areas carry a drawable resource id as their icon
        if (area.getId().equals(String.valueOf(-2))
                || area.getId().equals(String.valueOf(-5))
                || area.getId().equals(String.valueOf(-8))
                || area.getId().equals(String.valueOf(-7))) {

            isRemoteIcon = false;
            label = area.getName();
            // For these ids the icon string must parse as an int, or parseInt throws
            // NumberFormatException.
            iconResId = Integer.parseInt(area.getIcon());
            iconUrl = "";
            tintColor = AppUtils.primaryColor;
        } else {
            isRemoteIcon = true;
            label = area.getName();
            // Remote icons get their URL rewritten with the size string 88x88, and use no resource
            // id or tint.
            iconUrl = UrlTemplates.rewriteUrls(area.getIcon(), "88x88");
            iconResId = 0;
            tintColor = 0;
        }

        view.setHeader(label, iconResId, iconUrl, tintColor);

        UserSession session = dataSource.getUserData();
        // Interaction needs a session whose config enables it and an area that is not individual.
        // Individual areas are also passed to showIndividualArea.
        boolean interactiveEnabled = session != null
                && session.getConfig().isInteractiveEnabled() && !area.isIndividual();

        if (interactiveEnabled) {
            view.setInteractiveEnabled(true);
        } else {
            view.setInteractiveEnabled(false);
            if (area.isIndividual()) {
                view.showIndividualArea(area);
            }
        }

        view.showAreaDetails(area, isRemoteIcon, loadChat, fromLink, feedItemId, shareContent);
    }

    @Override
    public void reconnect() {
        // Pending navigation resumes only when a session exists.
        if (dataSource.getUserData() != null) {
            identifierHandler.navigatePending();
        }
    }

    @Override
    public void onSessionMissing(String conversationId, String token) {
        // The conversation id is stored as the last area before the session reloads. A biometric
        // check then starts, and the reconnect dialog opens only if a session now exists.
        dataSource.saveLastArea(conversationId);
        dataSource.refreshUserData();
        new LoginPresenter(view.getActivity()).checkBiometric(false);

        UserSession session = dataSource.getUserData();
        if (session != null) {
            view.showReconnectDialog(session.getFullName());
        }
    }

    @Override
    public void onExternalLink(String category, String areaString, String itemId) {
        boolean loadChat = true;
        boolean fromLink = false;

        // category and itemId are parsed as ints, so non-numeric strings throw
        // NumberFormatException. Example: category "7" loads without chat, "9" also skips chat and
        // sets fromLink, and any other value loads with chat.
        if (Integer.parseInt(category) == 7) {
            loadChat = false;
        }
        if (Integer.parseInt(category) == 9) {
            fromLink = true;
            loadChat = false;
        }

        CompanyArea area = dataSource.getArea(areaString, loadChat, true);
        if (area != null) {
            showArea(area, loadChat, fromLink, Integer.parseInt(itemId));
        }
    }

    @Override
    public String getAreaId() {
        return areaId;
    }
}
