/*
 * Loads location events for an area in two steps. fetchLocationEvents returns the copy cached in
 * the database at once and starts a network request. onServiceSuccess later stores the raw reply
 * under the same cache key and passes the fresh events to the attached LocationView. The cache key
 * combines the area id and the user id.
 */
package location;

import android.content.Context;
import android.os.Bundle;

import network.RequestService;

import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.Logger;
import app.view2.LocationView;

import java.util.ArrayList;

public class LocationEventsInteractor implements LocationEventsSource, RequestService.RequestCallback {

    private static final String logTag = StringDecoder.decode(-515417384571500L);

    private LocationView view;

    private final AppDatabase storage;
    private final Context context;

    public LocationEventsInteractor(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public ArrayList<LocationEvent> fetchLocationEvents(String areaId) {

        UserSession userSession = getUserData();
        ArrayList<LocationEvent> cached = new ArrayList<>();

        // Without a session nothing is read or requested, and an empty list is returned.
        if (userSession != null) {

            String key = TextBuilder.locationEventsKey(areaId, userSession.getId());
            String json = storage.getValue(key);

            // A parse failure is only logged, and the empty list is returned.
            try {
                cached = JsonResponseParser.parseLocationEvents(json);
            } catch (HappyException e) {
                Logger.error(
                        StringDecoder.decode(-514781729411692L),
                        StringDecoder.decode(-514657175360108L),
                        e
                );
            }

            String body = JsonBodyBuilder.buildLocationEventsBody(
                    userSession.getSessionId(),
                    areaId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context)
            );

            // Area id and user id travel with the request, so the reply is cached under the key
            // that was read, whichever user is current when it returns.
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-514635700523628L), areaId);
            extras.putString(StringDecoder.decode(-514601340785260L), userSession.getId());

            RequestService.request(body, extras, this);
        }

        return cached;
    }

    @Override
    public void failureCall(HappyException e) {
        // Errors are dropped when no view is attached.
        if (view != null) {
            view.errorService(e);
        }
    }

    @Override
    public void onServiceSuccess(ArrayList<LocationEvent> events, Bundle extras, String raw) {
        // With no view attached, the reply is neither cached nor delivered.
        if (view != null) {
            String areaId = extras.getString(StringDecoder.decode(-515486104048236L));
            String userId = extras.getString(StringDecoder.decode(-515451744309868L));

            String key = TextBuilder.locationEventsKey(areaId, userId);
            storage.saveValue(key, raw);

            view.onEventsLoaded(events);
        }
    }

    @Override
    public void setView(LocationView view) {
        this.view = view;
    }
}
