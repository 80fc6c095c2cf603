/*
 * Presenter for the story calendar: it reads story lists from a local key-value cache, fires
 * network requests, and reports the results to an attached StoryView. getStories returns the
 * cached month at once and sends a request whose bundle carries the parts of the cache key.
 * onStoriesReceived rebuilds that key, and only when the new JSON differs does it store it and
 * push the stories to the view. loadStories sends an event request that carries a list position,
 * and onFavouriteToggled hands that position back to the view. Every callback skips view work
 * until attachPresenter has been called.
 */
package app.events.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import strings.StringDecoder;
import app.data.ApiResponse;
import app.model.UserSession;
import app.network.EventRequest;
import app.network.StoryRequest;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public class StoryPresenterImpl implements StoryListView, StoryRequest.Callback, EventRequest.Callback
{

    private static final String tag = StringDecoder.decode(-524080333607532L);

    private final AppDatabase apiHelper;
    private final Context context;
    private StoryView view;

    public StoryPresenterImpl(Context context)
    {
        this.context = context;
        this.apiHelper = AppDatabase.getInstance(context);
    }

    @Override
    public void onStoriesReceived(ArrayList<Story> stories, Bundle data, String json)
    {
        if (view != null)
        {
            // Rebuilds the cache key from the values the request bundle carried, so the response
            // is compared against the entry for the same month, area and user.
            String oldJson = apiHelper.getValue(TextBuilder.eventStoriesKey(data.getString(StringDecoder.decode(-524359506481772L)),
                    data.getString(StringDecoder.decode(-524325146743404L)),
                    data.getString(StringDecoder.decode(-524265017201260L)),
                    data.getString(StringDecoder.decode(-524286492037740L))));

            // Only cache and show the response when it differs from the cached one
            if (!json.equals(oldJson))
            {
                // Replacing the cached JSON means the next getStories call for this key returns
                // these stories at once. For example, on a month's first load nothing is cached
                // yet, so the response is saved and shown.
                apiHelper.saveValue(TextBuilder.eventStoriesKey(data.getString(StringDecoder.decode(-524252132299372L)),
                        data.getString(StringDecoder.decode(-524217772561004L)),
                        data.getString(StringDecoder.decode(-524192002757228L)),
                        data.getString(StringDecoder.decode(-524127578247788L))),
                        json);

                view.setStories(stories);
            }

            // Runs whether or not the data changed, so the loading state always ends.
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e)
    {
        // With no attached view, both the error and the end of loading are dropped.
        if (view != null)
        {
            view.errorService(e);
            view.finishLoading();
        }
    }

    @Override
    public void loadStories(String eventId, int type, int position)
    {
        UserSession userData = getUserData();
        // Without a session no request is sent and no loading message appears.
        if (userData != null)
        {
            String body = JsonBodyBuilder.buildLoadBody(userData.getSessionId(),
                    eventId,
                    type,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null)
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-523814045635180L)), false);

            Bundle data = new Bundle();
            // The position travels with the request so onFavouriteToggled can report it back
            // unchanged.
            data.putInt(StringDecoder.decode(-523766800994924L), position);
            EventRequest.send(body, data, this);
        }
    }

    @Override
    public ArrayList<Story> getStories(String title, int month, int year, boolean enabled)
    {
        // Stays null when there is no session or when parsing the cached value throws. Callers
        // must accept null.
        ArrayList<Story> stories = null;
        UserSession userData = getUserData();
        if (userData != null)
        {
            // The key is built from area id, month, year and user id. These are the same values
            // put into the bundle below, which lets onStoriesReceived find the same entry.
            String value = apiHelper.getValue(TextBuilder.eventStoriesKey(title, String.valueOf(month), String.valueOf(year), userData.getId()));

            try
            {
                stories = JsonResponseParser.parseStories(value);
            } catch (HappyException e)
            {
                Logger.error(StringDecoder.decode(-523560642564716L), StringDecoder.decode(-523457563349612L), e);
            }

            String body = JsonBodyBuilder.buildStoriesBody(userData.getSessionId(),
                    title,
                    month,
                    year,
                    enabled,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            // The loading message is shown only when nothing is cached, so a cached month appears
            // at once while the refresh runs.
            if (view != null && TextUtils.isEmpty(value))
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-523384548905580L)), false);

            Bundle data = new Bundle();
            data.putString(StringDecoder.decode(-524449700794988L), title);
            data.putString(StringDecoder.decode(-524415341056620L), String.valueOf(month));
            data.putString(StringDecoder.decode(-524423930991212L), String.valueOf(year));
            data.putString(StringDecoder.decode(-524393866220140L), userData.getId());
            StoryRequest.send(body, data, this);
        }

        return stories;
    }

    @Override
    public void onFavouriteToggled(ApiResponse response, Bundle data)
    {
        if (view != null)
        {
            int position = data.getInt(StringDecoder.decode(-524093218509420L));
            view.toggleFavourite(position);
            view.finishLoading();
        }
    }

    @Override
    public UserSession getUserData()
    {
        // Looked up on each call instead of stored, so every request uses the session as it is at
        // that moment.
        return UserSession.getInstance(context);
    }

    @Override
    public void attachPresenter(StoryView view)
    {
        // Until this is called, view is null and every callback skips its view updates.
        this.view = view;
    }
}
