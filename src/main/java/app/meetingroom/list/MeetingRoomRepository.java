/*
 * Supplies meeting-room data from two sources: a cached JSON string in AppDatabase keyed by
 * category and user, and network requests whose callbacks arrive here. loadRooms returns the
 * cached list at once and also sends a request. onRoomsFetched saves and forwards the response
 * only when it differs from the cached text. joinRoom sends a join request, and onRoomJoined
 * removes a stored entry and tells the presenter to open the room. Each callback acts only if a
 * presenter was attached through setView, and each ends the loading state.
 */
package app.meetingroom.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.RoomList;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import requests.JoinRequest;
import requests.RoomsRequest;

import strings.StringDecoder;

public class MeetingRoomRepository implements
        RoomDataSource,
        RoomsRequest.RoomsCallback,
        JoinRequest.JoinCallback {

    private static final String stringKey = StringDecoder.decode(-417500720157292L);
    private final AppDatabase dataStore;
    private final Context context;
    private RoomListPresenter view;

    public MeetingRoomRepository(Context context) {
        this.context = context;
        this.dataStore = AppDatabase.getInstance(context);
    }

    @Override
    public void onRoomJoined(ApiResponse response, Bundle extras) {
        if (view != null) {
            if (response.isStatusOk()) {
                MeetingRoom room = (MeetingRoom) extras.getSerializable(StringDecoder.decode(-417552259764844L));
                String joinKey = extras.getString(StringDecoder.decode(-417535079895660L));
                // On success the room is read back from the extras bundle passed to
                // JoinRequest.send. The stored value under the key built from the join key and
                // room id is then removed.
                dataStore.deleteValue(TextBuilder.composeRoomKey(joinKey, room.getId()));
                view.onRoomJoined(room);
            }
            // Runs whether or not the join succeeded, so the loading dialog closes either way.
            view.finishLoading();
        }
    }

    @Override
    public void joinRoom(MeetingRoom room) {
        UserSession userSession = getSession();
        // Without a session nothing is sent and no loading message appears.
        if (userSession != null) {
            String body = JsonBodyBuilder.buildJoinRequest(userSession.getSessionId(), room.getId(), StringDecoder.decode(-417801367868012L), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            Bundle data = new Bundle();
            data.putSerializable(StringDecoder.decode(-417805662835308L), room);
            data.putString(StringDecoder.decode(-417719763489388L), userSession.getId());
            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-417685403751020L)));
            }
            JoinRequest.send(body, data, this);
        }
    }

    @Override
    public RoomList loadRooms(String categoryId) {
        UserSession userSession = getSession();
        RoomList rooms = null;
        if (userSession != null) {
            String storeKey = TextBuilder.composeRoomsKey(categoryId, userSession.getId());
            String value = dataStore.getValue(storeKey);
            try {
                // A parse failure is only logged, leaving rooms null so nothing from the cache is
                // shown.
                rooms = JsonResponseParser.parseRoomList(value);
            } catch (HappyException he) {
                Logger.error(StringDecoder.decode(-416925194539628L), StringDecoder.decode(-416847885128300L), he);
            }
            String body = JsonBodyBuilder.buildRoomsRequest(userSession.getSessionId(), categoryId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            Bundle data = new Bundle();
            // The raw cached text and the category travel with the request, so onRoomsFetched can
            // compare the answer and rebuild the same store key.
            data.putString(StringDecoder.decode(-416809230422636L), value);
            data.putString(StringDecoder.decode(-416783460618860L), categoryId);
            // The loading message appears only when nothing is cached, so a cache hit refreshes
            // silently.
            if (view != null && TextUtils.isEmpty(value)) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-416736215978604L)));
            }
            RoomsRequest.send(body, data, this);
        }
        // Null when there is no session or the cache could not be parsed.
        return rooms;
    }

    @Override
    public void failureCall(HappyException he) {
        if (view != null) {
            view.errorService(he);
            view.finishLoading();
        }
    }

    @Override
    public void onRoomsFetched(RoomList value, Bundle extras, String response) {
        if (view != null) {
            String oldValue = extras.getString(StringDecoder.decode(-417625274208876L));
            String categoryId = extras.getString(StringDecoder.decode(-417633864143468L));
            // An answer equal to the cached text skips both the save and the presenter update, but
            // finishLoading still runs.
            if (!response.equals(oldValue)) {
                UserSession userSession = getSession();
                dataStore.saveValue(TextBuilder.composeRoomsKey(categoryId, userSession.getId()), response);
                view.onRoomsLoaded(value);
            }
            view.finishLoading();
        }
    }

    @Override
    public void setView(RoomListPresenter presenter) {
        view = presenter;
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }

}
