/*
 * Mediates between the fragment and MeetingRoomRepository, keeping the current room list, the
 * category from the arguments and one lazily created adapter. A load shows the cached list
 * immediately and the network list later through onRoomsLoaded, and both paths end in
 * updateAdapter. A tapped row either opens its chat, shows a closed-room notice, or asks for
 * confirmation. A confirmed join opens the chat once the repository reports success.
 */
package app.meetingroom.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.RoomList;
import app.util.LanguageManager;

import strings.StringDecoder;

public class RoomListPresenterImpl implements RoomListPresenter {

    private final RoomListView view;
    private final RoomDataSource model;
    private RoomList rooms;
    private MeetingRoomAdapter adapter;
    private Category category;
    private CompanyArea area;

    public RoomListPresenterImpl(RoomListView view) {
        this.view = view;
        // The repository is built from the view's context and immediately given this presenter, so
        // its callbacks have a receiver.
        this.model = new MeetingRoomRepository(view.getContext());
        model.setView(this);
    }

    private void handleRoomClick(Object tag) {
        if (tag instanceof MeetingRoom) {
            MeetingRoom room = (MeetingRoom) tag;
            // Rooms that already carry join data open without a request. Otherwise, closed rooms
            // get an info dialog and open ones get a confirmation with the room name inserted into
            // a localized template.
            if (!TextUtils.isEmpty(room.getJoinData())) {
                openRoom(room);
            } else {
                if (room.isClosed()) {
                    view.showDialog(LanguageManager.getString(StringDecoder.decode(-414185005404780L)), LanguageManager.getString(StringDecoder.decode(-414150645666412L)));
                } else {
                    view.showJoinDialog(AppUtils.replacePlaceholder(
                            LanguageManager.getString(StringDecoder.decode(-414030386582124L)), room.getName()), room);
                }
            }
        }
    }

    private void openRoom(MeetingRoom room) {
        Bundle data = new Bundle();
        data.putSerializable(StringDecoder.decode(-417221547283052L), room);
        view.openRoomChat(data);
    }

    private void updateAdapter() {
        // Null or empty lists are ignored, so an empty answer leaves the previously shown rooms in
        // place.
        if (rooms != null && !rooms.getRooms().isEmpty()) {
            if (adapter == null) {
                // The item width is read once here; later setData calls keep this adapter and its
                // width.
                adapter = new MeetingRoomAdapter(view.getActivity(), rooms.getRooms(), view.getItemWidth(), this::onItemClick);
                view.setAdapter(adapter);
            } else {
                adapter.setData(rooms.getRooms());
            }
        }
    }

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            category = (Category) args.getSerializable(StringDecoder.decode(-414258019848812L));
            area = (CompanyArea) args.getSerializable(StringDecoder.decode(-414210775208556L));
        }
    }

    @Override
    public void loadData() {
        // Requires readArguments to have set category. The cached result is shown now, and the
        // network result arrives later via onRoomsLoaded.
        rooms = model.loadRooms(category.getId());
        updateAdapter();
    }

    @Override
    public void onRoomsLoaded(RoomList rooms) {
        this.rooms = rooms;
        updateAdapter();
    }

    private void onItemClick(View view) {
        Object tag = view.getTag();
        handleRoomClick(tag);
    }

    @Override
    public void init() {
        view.setupView();
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void refresh() {
        // The cached list returned here is discarded, so only a changed network answer updates the
        // grid.
        model.loadRooms(category.getId());
    }

    @Override
    public void errorService(HappyException he) {
        view.errorService(he);
    }

    @Override
    public void onRoomSelected(MeetingRoom room) {
        model.joinRoom(room);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void onRoomJoined(MeetingRoom room) {
        openRoom(room);
    }

}
