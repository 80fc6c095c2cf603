/*
 * Serves event types in two steps. fetchEventTypes returns the cached list for an area and user at
 * once and also sends a network request; the callback caches the raw response and pushes the fresh
 * list to the attached LocationView. setView must be called before the response arrives, because
 * onSuccess and failureCall do nothing while view is null, and in that case the response is not
 * cached either.
 */
package ui.eventtype;

import android.content.Context;
import android.os.Bundle;

import network.EventTypesRequest;

import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.view2.LocationView;

import app.model.UserSession;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.Logger;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

public class EventTypeModel implements EventTypeRepository,
        EventTypesRequest.Callback {

    private static final String logTag = StringDecoder.decode(-518733099324012L);
    private final Context context;
    private final AppDatabase storage;

    private LocationView view;

    public EventTypeModel(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    @Override
    public void setView(LocationView view) {
        this.view = view;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public ArrayList<EventType> fetchEventTypes(String areaId) {

        // Without a user session the method returns an empty list and sends no request.
        final UserSession user = getUserData();
        ArrayList<EventType> eventTypes = new ArrayList<>();
        if (user != null) {
            // Retrieve stored data
            String key = TextBuilder.eventTypesKey(areaId, user.getId());
            String data = storage.getValue(key);
            // If the cached data can't be parsed, the HappyException is logged and the empty list
            // is returned, while the request below still goes out.
            try {
                eventTypes = JsonResponseParser.parseEventTypes(data);
            } catch (HappyException e) {
                Logger.log(StringDecoder.decode(-518131803902572L), StringDecoder.decode(-517990069981804L), e);
            }

            // The request URL carries the session id, the area id, the app's version code and a
            // stored setting.
            String url = JsonBodyBuilder.buildEventTypesUrl(user.getSessionId(), areaId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            // Send service request
            Bundle bundle = new Bundle();
            // The area and user ids travel in the bundle so the callback can build the cache key
            // from them.
            bundle.putString(StringDecoder.decode(-517968595145324L), areaId);
            bundle.putString(StringDecoder.decode(-517934235406956L), user.getId());
            EventTypesRequest.send(url, bundle, this);
        }

        return eventTypes;
    }

    @Override
    public void onSuccess(ArrayList<EventType> eventTypes, Bundle bundle, String rawResponse) {
        if (view != null) {
            // Cache data
            storage.saveValue(
                    TextBuilder.eventTypesKey(
                            bundle.getString(StringDecoder.decode(-518801818800748L)),
                            bundle.getString(StringDecoder.decode(-518767459062380L))),
                    rawResponse);
            // Present data
            view.onEventTypesLoaded(eventTypes);
        }
    }

    @Override
    public void failureCall(HappyException happyException) {
        if (view != null) {
            view.errorService(happyException);
        }
    }
}
