/*
 * Holds the loaded areas and the current search text, rebuilds the room list whenever either one
 * changes, and decides what a tapped room does. The constructor creates the model and links it
 * back. start() then has the view wire its listeners and asks the model to load. A tapped room is
 * returned at once, shows a closed notice, or asks for confirmation. Confirmation leads to a join
 * request whose success also ends in finishWithRoom. A single adapter is created on the first
 * refresh and updated in place after that.
 */
package com.valtevel.woworker.ui.personal_groups.selector_meeting_room;

import ai.MeetingRoomModel;
import ai.MeetingRoomPresenter;
import ai.MeetingRoomView;

import android.text.TextUtils;

import bi.AreasAdapter;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.AreaResponse;

import java.util.ArrayList;

import app.util.LanguageManager;

class SelectorMeetingRoomPresenter implements MeetingRoomPresenter {

    private final MeetingRoomModel model;
    private final MeetingRoomView view;
    private AreasAdapter adapter;
    /**
     * Held as a CharSequence so it can go straight into String.contains while filtering. It starts
     * as a decoded string set in the constructor.
     */
    private CharSequence searchText;
    private AreaResponse areas;

    public SelectorMeetingRoomPresenter(MeetingRoomView view) {
        searchText = StringDecoder.decode(-249773657313900L);
        this.view = view;
        model = new SelectorMeetingRoomModel(view.getContext());
        model.setPresenter(this);
    }

    @Override
    public void start() {
        view.setChildClickListener();
        view.setupListeners();
        model.loadAreas();
    }

    @Override
    public void onChildSelected(int groupPosition, int childPosition) {
        // The adapter is set on the first refreshList, and the list shows no children before that,
        // so a child can only be clicked once adapter exists.
        MeetingRoom meetingRoom = (MeetingRoom) adapter.getChild(groupPosition, childPosition);
        // A room with non-empty join data goes straight back to the caller with no request and no
        // dialog. A closed room shows only a message. Any other room needs confirmation.
        if (!TextUtils.isEmpty(meetingRoom.getJoinData())) {
            view.finishWithRoom(meetingRoom);
        } else {
            if (meetingRoom.isClosed()) {
                view.showDialog(
                        LanguageManager.getString(StringDecoder.decode(-249777952281196L)),
                        LanguageManager.getString(StringDecoder.decode(-249743592542828L))
                );
            } else {
                String message = LanguageManager.getString(StringDecoder.decode(-249623333458540L));
                // The localized message has a placeholder that is replaced by the room's name
                // before it is shown in the confirmation dialog.
                message = AppUtils.replacePlaceholder(message, meetingRoom.getName());
                view.confirmJoin(message, meetingRoom);
            }
        }
    }

    @Override
    public void onSearchChanged(String text, boolean pressEnter) {
        // pressEnter is not used here, so a search action and a clear both take the same path.
        searchText = text;
        refreshList();
    }

    @Override
    public void onAreasLoaded(AreaResponse areas) {
        this.areas = areas;
        refreshList();
    }

    @Override
    public void onJoinRequested(MeetingRoom data) {
        model.joinRoom(data);
    }

    @Override
    public void showLoadingMessage(String message) {
        view.showLoadingMessage(message);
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
    public void onJoinSuccess(MeetingRoom room) {
        view.finishWithRoom(room);
    }

    private void refreshList() {
        // Nothing to show until the areas have been loaded
        if (areas == null) {
            return;
        }
        ArrayList<CompanyArea> displayAreas = getFilteredAreas();
        if (adapter == null) {
            adapter = new AreasAdapter(displayAreas);
            view.setAdapter(adapter);
        } else {
            adapter.updateAreas(displayAreas);
        }
        view.expandGroups(displayAreas.size());
    }

    private ArrayList<CompanyArea> getFilteredAreas() {
        ArrayList<CompanyArea> displayAreas;
        // An empty search shows a new list holding the same CompanyArea objects that were loaded.
        // The filtered path instead builds new area objects.
        if (searchText == null || TextUtils.isEmpty(searchText)) {
            displayAreas = new ArrayList<>(areas.getAreas());
        } else {
            displayAreas = filterAreas(areas.getAreas());
        }
        return displayAreas;
    }

    /**
     * Builds new areas that copy only the name and icon, each holding the rooms that match, and
     * drops areas with no match. Matching is a case-sensitive substring test on the room name,
     * then on each user's name. For example, "Ro" matches a room named "Room A" but not "room b".
     * A room is added at most once, because a name match skips the user check and the first
     * matching user breaks the loop.
     */
    private ArrayList<CompanyArea> filterAreas(ArrayList<CompanyArea> original) {
        ArrayList<CompanyArea> displayAreas = new ArrayList<>();

        for (CompanyArea area : original) {
            CompanyArea newArea = new CompanyArea();
            newArea.setName(area.getName());
            newArea.setIcon(area.getIcon());
            ArrayList<MeetingRoom> toShow = new ArrayList<>();
            for (MeetingRoom meetingRoom : area.getMeetingRoomList()) {
                if (meetingRoom.getName().contains(searchText)) {
                    toShow.add(meetingRoom);
                } else {
                    // Check the users
                    for (Coworker coworker : meetingRoom.getUsers()) {
                        if (coworker.getName().contains(searchText)) {
                            toShow.add(meetingRoom);
                            break;
                        }
                    }
                }
            }
            if (!toShow.isEmpty()) {
                newArea.getMeetingRoomList().addAll(toShow);
                displayAreas.add(newArea);
            }
        }

        return displayAreas;
    }
}
