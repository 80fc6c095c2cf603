/*
 * Data layer for meeting room chats. It reads and writes a per-user message cache and room flag
 * through the inherited storage, builds JSON bodies from the current session, and sends network
 * requests whose callbacks it implements. Each request method does nothing when there is no user
 * session. Replies come back through the callback methods, which update the inherited view, cast
 * to RoomPresenter for room events. Every callback shown here finishes the loading indicator
 * whenever a view is attached. Bundles carry request context such as the chat id, user id, room or
 * cached text to the reply.
 */
package app.chat.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.chat.ChatPresenter;
import app.data.ApiResponse;
import app.model.ListResponse;
import app.model.UserSession;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import requests.ChangeNameRequest;
import requests.ChatPageRequest;
import requests.FavoriteRequest;
import requests.InviteRequest;
import requests.JoinRequest;
import requests.MessageListRequest;
import requests.RetryMessageRequest;
import requests.RoomDetailsRequest;
import requests.RoomMembersRequest;

import app.http.ErrorCallback;

import app.network.ActionRequest;

public class MeetingRoomStore extends ChatPresenter implements RoomDataActions,
        MessageListRequest.MessageListCallback,
        FavoriteRequest.FavoriteCallback,
        ErrorCallback,
        InviteRequest.InviteCallback,
        ChatPageRequest.ChatPageCallback,
        RoomMembersRequest.RoomMembersCallback,
        RoomDetailsRequest.RoomDetailsCallback,
        ChangeNameRequest.ChangeNameCallback,
        JoinRequest.JoinCallback {

    public MeetingRoomStore(Activity context) {
        super(context);
    }

    /**
     * Returns the cached messages at once and in the same call requests a fresh page from the
     * server. With no session, it returns an empty response and sends nothing. For example, an
     * empty cache with showLoading true and a view attached shows the indicator and sends the
     * request with isLoading true.
     */
    @Override
    public ListResponse loadChatHistory(String chatId, int start, int page, boolean showLoading) {

        ListResponse response = new ListResponse();
        UserSession userData = getUserData();
        if (userData != null) {
            String object = storage.getValue(TextBuilder.chatCacheKey(chatId, userData.getId()));
            try {
                response = JsonResponseParser.parseChatMessages(object);
            } catch (HappyException e) {
                response = new ListResponse();
            }
            String body = JsonBodyBuilder.buildPageRequest(userData.getSessionId(), chatId, 0, page, AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            boolean isLoading = false;
            if (response.getItems().isEmpty() && view != null && showLoading) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-418067655840364L)), false);
                isLoading = true;
            }
            // The bundle carries the raw cached text, the chat id and the user id to
            // onMessagesLoaded.
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-418033296101996L), object);
            bundle.putString(StringDecoder.decode(-418041886036588L), chatId);
            bundle.putString(StringDecoder.decode(-417960281657964L), userData.getId());
            MessageListRequest.send(body, bundle, isLoading, this);
        }
        return response;
    }

    /**
     * Stores a flag under the key built from user id and chat id. hasContent reads the same key,
     * and a successful join deletes it.
     */
    @Override
    public void markAsRead(String chatId) {
        UserSession session = getUserData();
        if (session != null) {
            storage.saveValue(TextBuilder.roomFlagKey(session.getId(), chatId), StringDecoder.decode(-417951691723372L));
        }
    }

    @Override
    public void onRoomLoaded(ApiResponse response) {
        if (view != null) {
            view.finishLoading();
        }
    }

    /**
     * Shows a loading indicator and sends a room members request built from the session and chat
     * id.
     */
    @Override
    public void emptyRoom(String chatId) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildRoomsRequest(userData.getSessionId(), chatId, AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-418681836163692L)), false);
            }
            RoomMembersRequest.send(body, this);
        }
    }

    @Override
    public void onRoomInfoLoaded(MeetingRoom room, Bundle bundle) {
        if (view != null) {
            // Defaults to true when the reply has no bundle; with a bundle, Bundle.getBoolean
            // returns false for a missing key. The value reaches the presenter as its reloadChat
            // argument.
            boolean isActive = true;
            if (bundle != null) {
                isActive = bundle.getBoolean(StringDecoder.decode(-418535807275628L));
            }
            ((RoomPresenter) view).onRoomInfoLoaded(room, isActive);
            view.finishLoading();
        }
    }

    @Override
    public void joinRoom(MeetingRoom room) {
        // The room must not be null, since its id goes into the body. The room and user id travel
        // in the bundle so that onRoomJoined can clear the room flag.
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildJoinRequest(userData.getSessionId(), room.getId(), StringDecoder.decode(-417887267213932L), AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecoder.decode(-417891562181228L), room);
            bundle.putString(StringDecoder.decode(-417874382312044L), userData.getId());
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-417840022573676L)), false);
            }
            JoinRequest.send(body, bundle, this);
        }
    }

    @Override
    public void loadRoomInfo(String chatId, boolean reloadChat) {
        // Starts no loading indicator; the reloadChat flag travels in the bundle to the reply.
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildRoomsRequest(userData.getSessionId(), chatId, AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(-418879404659308L), reloadChat);
            FavoriteRequest.send(body, bundle, this);
        }
    }

    @Override
    public void inviteCoworker(Coworker coworker, MeetingRoom room) {
        // Shows a loading indicator and sends the session, coworker id and room id.
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.coworkerActionBody(userData.getSessionId(), coworker.getId(), room.getId(), AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-418711900934764L)), false);
            }
            InviteRequest.send(body, this);
        }
    }

    @Override
    public void changeDoor(String chatId, int closed) {
        // Sends the closed value unchanged in the body, with no loading indicator and no local
        // state change.
        UserSession userData = getUserData();
        if (userData != null) {
            ChatPageRequest.send(JsonBodyBuilder.buildIntBody(userData.getSessionId(), chatId, closed, AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity)), this);
        }
    }

    @Override
    public void onMessagesLoaded(ListResponse response, Bundle bundle, String body) {
        // The body must not be null, since equals is called on it.
        if (view != null) {
            // The cache is written and the page shown only when the reply differs from the cached
            // text in the bundle and a response exists. The loading indicator is finished in every
            // case.
            if (!body.equals(bundle.getString(StringDecoder.decode(-418608821719660L))) && response != null) {
                // Overwrites the cached text, so the next loadChatHistory returns this reply at
                // once; an identical reply skips both the save and the redraw.
                storage.saveValue(TextBuilder.chatCacheKey(bundle.getString(StringDecoder.decode(-418583051915884L)), bundle.getString(StringDecoder.decode(-418570167013996L))), body);
                view.showChatPage(response);
            }
            view.finishLoading();
        }
    }

    @Override
    public void retryMessage(MsgChat msg) {
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildMessageRequest(userData.getSessionId(), msg, AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            Bundle bundle = new Bundle();
            // The same message is stored under two bundle keys, and Boolean.FALSE is passed as the
            // loading flag.
            bundle.putSerializable(StringDecoder.decode(-418840749953644L), msg);
            bundle.putSerializable(StringDecoder.decode(-418810685182572L), msg);
            RetryMessageRequest.send(body, bundle, Boolean.FALSE, this);
        }
    }

    @Override
    public void deleteChat(String chatId) {
        // Removes only the local cache entry; no request is sent.
        UserSession userData = getUserData();
        if (userData != null) {
            storage.deleteValue(TextBuilder.chatCacheKey(chatId, userData.getId()));
        }
    }

    @Override
    public void quitRoom(String chatId) {
        // Shows a loading indicator and sends a room details request for the chat.
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildRoomsRequest(userData.getSessionId(), chatId, AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-418647476425324L)), false);
            }
            RoomDetailsRequest.send(body, this);
        }
    }

    @Override
    public void onRoomRemoved(ApiResponse response) {
        // A removed room and an emptied room both end in the presenter's onRoomLeft.
        if (view != null) {
            ((RoomPresenter) view).onRoomLeft();
            view.finishLoading();
        }
    }

    @Override
    public void onRoomEmptied(ApiResponse response) {
        if (view != null) {
            ((RoomPresenter) view).onRoomLeft();
            view.finishLoading();
        }
    }

    @Override
    public void markChatRead(String chatId) {
        // Sends an action request with a decoded action name and the chat id; unlike markAsRead,
        // the local flag is left unchanged.
        UserSession userData = getUserData();
        if (userData != null) {
            String body = JsonBodyBuilder.buildActionRequest(userData.getSessionId(), StringDecoder.decode(-417925921919596L), chatId, AppHelper.getVersionCode(super.activity), AppHelper.getStoredSetting(super.activity));
            ActionRequest.send(body, this);
        }
    }

    @Override
    public void onRoomJoined(ApiResponse response, Bundle bundle) {
        if (view != null) {
            // On success, the room flag is deleted, so hasContent turns false for that room, and
            // the presenter refreshes; on failure, only the indicator stops. The bundle must hold
            // the room.
            if (response.isStatusOk()) {
                MeetingRoom room = (MeetingRoom) bundle.getSerializable(StringDecoder.decode(-418419843158636L));
                storage.deleteValue(TextBuilder.roomFlagKey(bundle.getString(StringDecoder.decode(-421632478696044L)), room.getId()));
                ((RoomPresenter) view).onRoomUpdated();
            }
            view.finishLoading();
        }
    }

    @Override
    public void kickCoworker(String chatId, String coworkerId) {
        // Sends the session, chat id and coworker id with no loading indicator.
        UserSession userData = getUserData();
        if (userData != null) {
            ChangeNameRequest.send(JsonBodyBuilder.buildNameRequest(userData.getSessionId(), chatId, coworkerId,
                    AppHelper.getVersionCode(super.activity),
                    AppHelper.getStoredSetting(super.activity)), this);
        }
    }

    @Override
    public boolean hasContent(String chatId) {
        UserSession userData = getUserData();
        // The decoded default applies only when there is no session; with a session, the stored
        // flag replaces it, and the result is true only when that value is non-empty.
        String data = StringDecoder.decode(-417947396756076L);
        if (userData != null) {
            data = storage.getValue(TextBuilder.roomFlagKey(userData.getId(), chatId));
        }
        return !TextUtils.isEmpty(data);
    }

    @Override
    public void onErrorReceived(HappyException e, boolean isError) {
        if (view != null) {
            // Errors are reported only when isError is set; the loading indicator stops either
            // way.
            if (isError) {
                view.errorService(e);
            }
            view.finishLoading();
        }
    }
}
