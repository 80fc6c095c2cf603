/*
 * Runs the invitations screen for one event date. It keeps the Story taken from the screen
 * arguments, loads invitations in pages of 20, and holds the list that it shares with the adapter.
 * Loads go through the data source, which reports back through onInvitationsLoaded, onStateChanged
 * and showError. The first successful load creates the adapter; later loads only update the count.
 * readArguments must run before any load, toggle or QR action, because they all read story.
 */
package invitation;

import android.app.Activity;
import android.os.Bundle;

import app.popup.PopupItem;

import com.valtevel.woworker.beans.Invitation;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import popupoption.PopupOptionType;

import strings.StringDecoder;

import app.model.InvitationResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;


public class InvitationsPresenter implements InvitationsView, InvitationAdapter.InvitationListener {

    private final InvitationsScreen screen;
    private final DataSource dataSource;
    /**
     * The same instance is given to the adapter, so clearing or appending here changes what the
     * adapter shows.
     */
    ArrayList<Invitation> invitations = new ArrayList<>();
    private Story story;
    private InvitationAdapter adapter;
    /**
     * Counts pages, not rows: each load-more adds 1, and 0 means the first page.
     */
    private int offset = 0;
    private final int pageSize = 20;
    private int totalCount = 0;
    private String searchText;

    public InvitationsPresenter(InvitationsScreen screen) {
        this.screen = screen;
        this.dataSource = new InvitationsDataSource(screen.getContext());
        this.dataSource.setView(this);

    }

    /**
     * Builds a JSON object with the event id and event date id; if put fails, the decoded default
     * string is returned instead.
     */
    private String buildEventJson() {
        String json = StringDecoder.decode(-520004409643628L);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(-520008704610924L), story.getEventId());
            jsonObject.put(StringDecoder.decode(-519995819709036L), story.getIdEventDate());
            json = jsonObject.toString();
        } catch (JSONException e) {
        }

        return json;
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new InvitationAdapter(invitations, totalCount, this);
            screen.setAdapter(adapter);
        } else {
            adapter.updateCount(totalCount);
        }
    }

    private void showQr() {
        String coworkerCode = buildEventJson();
        screen.showQrCode(coworkerCode);
    }

    /**
     * updateCount rebinds the rows, which also removes any spinner left from a failed toggle.
     */
    @Override
    public void showError(HappyException error) {
        screen.errorService(error);
        if (adapter != null) {
            adapter.updateCount(totalCount);
        }
    }

    @Override
    public void refresh() {
        // Hiding before showing restarts the loading indicator.
        screen.hideLoading();
        screen.showLoading();
        // Resets paging and search so the next response replaces the list.
        offset = 0;
        searchText = null;
        dataSource.loadInvitations(story.getEventId(), story.getIdEventDate(), offset, pageSize, StringDecoder.decode(-520047359316588L));
    }

    @Override
    public void search(String text, boolean execute) {
        offset = 0;
        // The text is kept so later load-more calls stay within the same search.
        searchText = text;
        dataSource.loadInvitations(story.getEventId(), story.getIdEventDate(), offset, pageSize, text);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request, so the response is appended. For example,
        // offset 1 adds page two after the first 20 items.
        offset++;
        dataSource.loadInvitations(story.getEventId(), story.getIdEventDate(), offset, pageSize, searchText != null ? searchText : StringDecoder.decode(-519901330428524L));
    }

    @Override
    public void onQrScanned(String data) {
        String idCoworker;
        try {
            // The scanned data may be JSON holding the coworker id; if parsing fails, the whole
            // string is used as the id.
            JSONObject dataObject = new JSONObject(data);
            idCoworker = (String) dataObject.get(StringDecoder.decode(-520051654283884L));
        } catch (JSONException e) {
            idCoworker = data;
        }
        // Sends state 2 and asks for a toast and a confirmation.
        dataSource.changeInvitationState(idCoworker, story.getEventId(), story.getIdEventDate(), 2, true);
    }

    @Override
    public void reload() {
        offset = 0;
        searchText = null;
        dataSource.loadInvitations(story.getEventId(), story.getIdEventDate(), offset, pageSize, StringDecoder.decode(-520017294545516L));
    }

    @Override
    public void onInvitationToggled(Invitation invitation) {
        // An invitation that is currently attending is sent state 0, any other is sent state 3,
        // and no toast is requested.
        int state = invitation.isStateAssistance() ? 0 : 3;
        dataSource.changeInvitationState(invitation.getCoworker().getId(), story.getEventId(), story.getIdEventDate(), state, false);
    }

    @Override
    public ArrayList<PopupItem> getPopupOptions() {
        ArrayList<PopupItem> popupOptions = new ArrayList<>();
        popupOptions.add(new PopupItem(PopupOptionType.OPTION_EVENT_SHOW_QR, null, (bundle) -> onShowQrOption(bundle)));
        popupOptions.add(new PopupItem(PopupOptionType.OPTION_EVENT_READ_USER_CARD, null, (bundle) -> onReadUserCardOption(bundle)));
        popupOptions.add(new PopupItem(PopupOptionType.OPTION_EVENT_ADD_ASSISTANCE, null, (bundle) -> onAddAssistanceOption(bundle)));

        return popupOptions;
    }

    @Override
    public void onStateChanged(String idCoworker, boolean areAllInvitationsRead) {
        // Flips the state of every invitation whose coworker id matches. The adapter must already
        // exist, so a list must have loaded first.
        for (Invitation invitation : invitations) {
            if (invitation.getCoworker().getId().equals(idCoworker)) {
                invitation.changeStateInvitation();
            }
        }
        adapter.updateCount(totalCount);
        // The flag is the showToast value sent with the request, so only QR-driven changes show
        // the confirmation.
        if (areAllInvitationsRead) {
            screen.showStateUpdated();
        }
    }

    @Override
    public void onInvitationsLoaded(InvitationResponse data) {
        // Offset 0 replaces the list; any other offset appends the page to it.
        if (offset == 0) {
            invitations.clear();
        }
        invitations.addAll(data.getInvitations());
        totalCount = data.getTotalCount();
        refreshAdapter();
    }

    private void onShowQrOption(Bundle options) {
        showQr();
    }

    private void onReadUserCardOption(Bundle options) {
        readUserCard();
    }

    private void onAddAssistanceOption(Bundle options) {
        addAssistance();
    }

    private void addAssistance() {
        screen.openAddAssistance(story.getGroupId(), story.getEventId(), story.getIdEventDate());
    }

    private void readUserCard() {
        screen.openUserCardReader();
    }

    @Override
    public void showToast(String msg) {
        screen.showToast(msg);
    }

    @Override
    public void readArguments(Bundle arguments) {
        // With null arguments, story stays unset.
        if (arguments != null) {
            story = (Story) arguments.getSerializable(StringDecoder.decode(-518973617492588L));
        }
    }

    @Override
    public void errorService(HappyException error) {
        screen.errorService(error);
    }

    @Override
    public void finishLoading() {
        screen.finishLoading();
    }

    @Override
    public Activity getContext() {
        return screen.getActivity();
    }
}
