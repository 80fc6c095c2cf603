/*
 * Takes the notifications from the stored user data, filters them by mode, groups them into areas
 * with NotificationGrouper and hands a new AlertsAdapter to the attached view. attachView must
 * come before the other calls, since each one reads the view for its context, and restoreState
 * before onStart so the mode applies to the first draw. onStart draws the cached data at once,
 * then asks the server for the list; the reply replaces the cached data and redraws. Marking as
 * read, for one item or for all, posts to the server and on success reloads through the same
 * request.
 */
package alerts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valtevel.woworker.beans.Notification;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.UserData;
import app.model.UserSession;
import app.navigation.intents.IntentRouter;
import app.navigation.intents.ShareItem;
import app.network.ApiClient;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static strings.StringDecoder.decode;

/**
 * Shows the user's notifications grouped by area (or in one group), opens the one tapped, and
 * marks them as read. Mode 1 lists only the unread ones; any other mode lists all of them.
 */
public class AlertsControllerImpl implements AlertsController {

    private AlertsView view;
    private int mode;
    /**
     * Last user data read from the local database or received from the server; while it is null
     * nothing is listed.
     */
    private UserData userData;
    /**
     * The areas last handed to the adapter; click positions index into this list, so it must match
     * what the view shows.
     */
    private ArrayList<NotificationArea> areas = new ArrayList<>();

    @Override
    public void attachView(AlertsView view) {
        this.view = view;
    }

    @Override
    public void restoreState(Bundle arguments) {
        // The type is stored by AlertsFragment.newInstance; a missing or null type means mode 0.
        if (arguments != null) {
            Object type = arguments.getSerializable(decode(-355910889132652L));
            // Only an Integer value is taken; a value of any other type under the key also gives
            // mode 0.
            mode = type instanceof Integer ? (Integer) type : 0;
        }
    }

    @Override
    public void init() {
        view.createFooterBinding();
        view.setupListeners();
        view.setupDeleteButton();
    }

    @Override
    public void onStart() {
        UserSession session = getSession();
        if (session != null) {
            // Reads the cached user data for this session so the list can be drawn before the
            // server replies.
            userData = AppDatabase.getInstance(view.getContext()).getUserData(session.getId(), 1);
        }
        // Drawn first from cached data, then drawn again when the request below returns.
        showNotifications();
        requestNotifications();
    }

    @Override
    public void onRefresh() {
        // A refresh both asks the screen to reload and requests the list from the server again.
        view.loadData();
        requestNotifications();
    }

    @Override
    public void onLoadMore() {
        showNotifications();
    }

    @Override
    public void delete() {
        UserSession session = getSession();
        if (session != null) {
            Context context = view.getContext();
            // Without a session the call is skipped; the body carries only the session, version
            // code and stored setting, no notification ids.
            String body = JsonBodyBuilder.buildPairBody(session.getSessionId(),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            MainApi api = ApiClient.getClient().create(MainApi.class);
            api.markAllNotificationsRead(ApiClient.createJsonBody(body)).enqueue(refreshCallback());
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Every menu action marks the notifications of the item as read.
     */
    @Override
    public void onMenuItemClick(int groupPosition, int childPosition, int index) {
        // The positions index into areas, so they must come from the adapter built on that same
        // list.
        NotificationGroup group = areas.get(groupPosition).getItems().get(childPosition);
        markAsRead(group);
    }

    /**
     * Opens the screen of the first notification of the item, by its action code, and marks the
     * item as read. Surveys are opened for a result, so the answer can be reported back.
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        NotificationGroup group = areas.get(groupPosition).getItems().get(childPosition);
        Notification notification = group.getFirst();
        UserSession session = getSession();
        if (notification == null || session == null) {
            return;
        }
        // The action code is sent as text, and the company id comes from the session rather than
        // from the notification.
        ShareItem item = new ShareItem(notification.getDestinationId(), String.valueOf(notification.getAction()),
                session.getCompany().getId(), notification.getText(), notification.getOption());
        Intent intent = new IntentRouter().resolveIntent(item, view.getContext());
        // When the router returns no intent nothing opens, but the item is still marked as read
        // below.
        if (intent != null) {
            if (notification.getAction() == 2) {
                view.launchForResult(intent);
            } else {
                view.launchIntent(intent, false);
            }
        }
        // Only an unread first notification triggers the request, which sends the ids of the whole
        // group and then reloads the list.
        if (!notification.isRead()) {
            markAsRead(group);
        }
    }

    private void showNotifications() {
        ArrayList<Notification> notifications = new ArrayList<>();
        if (userData != null) {
            for (Notification notification : userData.getNotifications()) {
                // With mode 1 a read notification is dropped; with mode 0 or 2 every notification
                // is kept.
                if (mode != 1 || !notification.isRead()) {
                    notifications.add(notification);
                }
            }
        }

        // An empty list still installs an empty adapter so old rows vanish, and areas is reset so
        // click positions cannot reach stale entries.
        if (notifications.isEmpty()) {
            areas = new ArrayList<>();
            view.setAdapter(new AlertsAdapter(view.getContext(), areas));
            view.showFooter(false);
            view.showEmptyState();
            return;
        }

        // userData is non-null here, because a null userData leaves the list empty and returns
        // above.
        NotificationGrouper grouper = new NotificationGrouper(notifications, userData.getExcludeTypes(), view.getSelectedTab());
        areas = grouper.getGroups();
        view.hideEmptyState();
        view.setAdapter(new AlertsAdapter(view.getContext(), areas));
        // Gets the area count so that each area is opened, e.g. three areas expand groups 0 to 2.
        view.expandGroups(areas.size());
        view.showFooter(true);
    }

    private void markAsRead(NotificationGroup group) {
        UserSession session = getSession();
        if (session != null) {
            Context context = view.getContext();
            // All ids of the group go in one request with the flag true, so a group of several
            // notifications is marked in a single call.
            String body = JsonBodyBuilder.buildArrayFlagBody(session.getSessionId(), group.getIds(), true,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            MainApi api = ApiClient.getClient().create(MainApi.class);
            api.markNotificationsRead(ApiClient.createJsonBody(body)).enqueue(refreshCallback());
        }
    }

    private void requestNotifications() {
        UserSession session = getSession();
        // Without a session no request goes out, but loading still ends so the screen does not
        // stay in its loading state.
        if (session == null) {
            view.finishLoading();
            return;
        }
        Context context = view.getContext();
        String body = JsonBodyBuilder.buildPairBody(session.getSessionId(),
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.listNotifications(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    UserData data = JsonResponseParser.parseUserData(response.body());
                    // A null parse result keeps the previous data, yet the list is still drawn
                    // again.
                    if (data != null) {
                        userData = data;
                    }
                    showNotifications();
                } catch (HappyException e) {
                    // A parse error leaves the shown list unchanged; loading ends either way.
                    view.errorService(e);
                }
                view.finishLoading();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                view.errorService(new ConnectionServiceException());
                view.finishLoading();
            }
        });
    }

    /**
     * After a change on the server the list is loaded again; a failed change is reported.
     */
    private Callback<String> refreshCallback() {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // When the status check throws, the reload is skipped, so only that branch
                    // ends loading here; on success requestNotifications ends it.
                    JsonResponseParser.parseStatusResponse(response.body());
                    requestNotifications();
                } catch (HappyException e) {
                    view.errorService(e);
                    view.finishLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                view.errorService(new ConnectionServiceException());
                view.finishLoading();
            }
        };
    }

    private UserSession getSession() {
        // May return null; each caller checks for that before using the session.
        return UserSession.getInstance(view.getContext());
    }
}
