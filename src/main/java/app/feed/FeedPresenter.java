/*
 * Serves the feed's data through FeedDataSource, reading values from AppDatabase and the current
 * UserSession and reporting to the FeedView given in attachView. Story pages are requested through
 * StoriesLoader with a bundle holding the cached page text, page size and start, and onSuccess
 * compares the fresh response with a bundle string so unchanged pages are skipped and new ones
 * cached. Votes go through RequestSender, favourite removal through EventRequest and document
 * downloads through DocumentDownloader, and their callbacks end the view's loading state. Without
 * a session, most reads return an empty map, null or a fixed default, and votes, favourite removal
 * and story loads are not sent.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;

import app.data.ApiResponse;
import app.documentary.DocumentCallbacks;
import app.model.AreaResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import requests.EventRequest;
import app.requests.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;

import app.loaders.StoriesLoader;

import com.happydonia.exoplayer.models.AutoplayStatus;

import static strings.StringDecoder.decode;

class FeedPresenter implements FeedDataSource, StoriesLoader.Callback, RequestSender.Callback, DocumentCallbacks, EventRequest.Callback {

    private static final String TAG = decode(-368220265402988L);
    /**
     * Key/value store behind tokens, settings and cached JSON; keys come from TextBuilder and
     * mostly include the user id.
     */
    private final AppDatabase storage;
    private final Context context;
    /**
     * Null until attachView; each callback that touches it checks for null first.
     */
    private FeedView view;

    public FeedPresenter(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    /**
     * A response equal to the bundle's string adds nothing, so an unchanged page is not appended
     * twice, while a null bundle string never matches and the stories are added. When a differing
     * response arrives and the bundle int read here equals 50, the raw text is saved under the
     * stories key built from another bundle int and the user id, the key that getStories and
     * loadStories read. finishLoading runs either way.
     */
    @Override
    public void onSuccess(ArrayList<Story> result, Bundle bundle, String rawData) {
        if (view != null) {
            if (!rawData.equals(bundle.getString(decode(-367305437368940L)))) {
                if (bundle.getInt(decode(-367245307826796L)) == 50) {
                    UserSession session = getUserData();
                    if (session != null) {
                        storage.saveValue(TextBuilder.storiesKey(String.valueOf(bundle.getInt(decode(-368336229519980L))), session.getId()), rawData);
                    }
                }
                view.addStories(result);
            }
            view.finishLoading();
        }
    }

    @Override
    public String getUserToken() {
        UserSession session = getUserData();
        // Uses the stored counter value as the token, or a fixed default when there is no session;
        // loadStories sends it with each request.
        return session != null ? storage.getCounterValue(session.getId()): decode(-367421401485932L);
    }

    @Override
    public void saveToken(String token) {
        UserSession session = getUserData();
        if (session != null) {
            storage.saveValue(TextBuilder.tokenKey(session.getId()), token);
        }
    }

    @Override
    public void onMessage(String cmd) {
        // Like the other callbacks this one checks for a null view.
        if (view != null) {
            view.errorService(new HappyException(cmd));
        }
    }

    @Override
    public void sendVote(String id, Vote vote) {
        UserSession session = getUserData();
        if (session == null || view == null) {
            return;
        }
        // Anonymous votes carry the user's counter value, others null. Loading is shown before the
        // request, and onSuccess or failureCall later refreshes or reports and ends it.
        String cmd = JsonBodyBuilder.buildFiveBody(session.getSessionId(), id, vote.getValue(),
                vote.isAnnonymous() ? storage.getCounterValue(session.getId()) : null,
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        if (view != null) {
            view.startLoading(LanguageManager.getString(decode(-369010539385452L)), false);
        }
        RequestSender.send(cmd, this);
    }

    /**
     * Company areas are added first and cached areas second, so an id present in both maps to the
     * cached area. An unreadable cache leaves only the company areas.
     */
    @Override
    public HashMap<String, CompanyArea> getAreasById() {
        HashMap<String, CompanyArea> companyAreas = new HashMap<>();
        UserSession session = getUserData();
        if (session != null) {
            /*
             * Carga las areas en base a la compania
             */
            for (CompanyArea area : session.getCompany().getAreas()) {
                companyAreas.put(area.getId(), area);
            }

            String rawData = storage.getValue(TextBuilder.areasKey(session.getId()));
            AreaResponse payload = null;
            if (rawData != null) {
                try {
                    payload = JsonResponseParser.parseAreaResponse(rawData);
                } catch (HappyException e) {
                    // unreadable cached areas are skipped
                }
            }
            if (payload != null) {
                for (CompanyArea area : payload.getAreas()) {
                    companyAreas.put(area.getId(), area);
                }
            }
        }
        return companyAreas;
    }

    @Override
    public void onDocumentUpdated(Document document) {

    }

    @Override
    public void downloadDocument(Document document) {
        // Needs an attached view, since the download runs against the view's activity; this object
        // receives the document callbacks.
        DocumentDownloader bg = new DocumentDownloader(view.getActivity(), document, this, 100);
        bg.startDownload();
    }

    @Override
    public AutoplayStatus getAutoplayStatus() {
        // Falls back to a fixed value when there is no session; otherwise the stored value goes to
        // AppUtils.parseAutoplayState as it is.
        String value = decode(-368976179647084L);
        UserSession session = getUserData();
        if (session != null) {
            value = storage.getValue(TextBuilder.autoplayKey(session.getId()));
        }
        return AppUtils.parseAutoplayState(value);
    }

    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }
    }

    @Override
    public void onSuccess(ApiResponse payload) {
        if (view != null) {
            view.refresh();
            view.finishLoading();
        }
    }

    @Override
    public void removeFavourite(String id, int type, int position) {
        UserSession session = getUserData();
        if (session != null) {
            String cmd = JsonBodyBuilder.buildLoadBody(session.getSessionId(), id, type, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(decode(-368933229974124L)), false);
            }
            Bundle bundle = new Bundle();
            bundle.putInt(decode(-368903165203052L), position);
            EventRequest.send(cmd, bundle, this);
        }
    }

    @Override
    public void onFavouriteRemoveDone(ApiResponse payload, Bundle bundle) {
        if (view != null) {
            view.removeStory(bundle.getInt(decode(-368250330174060L)));
            view.finishLoading();
        }
    }

    @Override
    public HashMap<String, Category> getCategories() {
        HashMap<String, Category> categories = new HashMap<>();
        UserSession session = getUserData();
        if (session != null) {
            categories = session.getCompany().getMapCategories();

            AreaResponse data = loadCachedData();
            if (data != null) {
                HashMap<String, Category> map = data.getCategories();
                if (map != null) {
                    categories.putAll(map);
                }
            }
        }

        return categories;
    }

    @Override
    public HashMap<Integer, Category> getCategoryTypes() {
        HashMap<Integer, Category> categories = new HashMap<>();
        UserSession session = getUserData();
        if (session != null) {
            categories = session.getCompany().getMapCategoriesTypes();
        }
        return categories;
    }

    /**
     * Parses the cached page for offset, returning null when there is no session or the cached
     * text fails to parse.
     */
    @Override
    public ArrayList<Story> getStories(int offset) {
        UserSession session = getUserData();
        if (session != null) {
            String rawData = storage.getValue(TextBuilder.storiesKey(String.valueOf(offset), session.getId()));
            try {
                return JsonResponseParser.parseStoryList(rawData);
            } catch (HappyException e) {
                Logger.error(decode(-367773588804204L), decode(-367627559916140L), e);
            }
        }
        return null;
    }

    @Override
    public void loadStories(int start, int paging, boolean showLoading) {
        String token = getUserToken();
        UserSession session = getUserData();
        if (session != null) {
            String cmd = JsonBodyBuilder.buildStoriesRequest(session.getSessionId(), start, paging, token,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The cached page text goes into the bundle so it can be compared with the fresh
            // response in onSuccess.
            String data = storage.getValue(TextBuilder.storiesKey(String.valueOf(start), session.getId()));
            // The loading message is shown only when showLoading is true.
            if (view != null && showLoading) {
                view.startLoading(LanguageManager.getString(decode(-367425696453228L)), false);
            }
            Bundle bundle = new Bundle();
            bundle.putString(decode(-367391336714860L), data);
            bundle.putInt(decode(-367399926649452L), paging);
            bundle.putInt(decode(-367322617238124L), start);
            StoriesLoader.load(cmd, bundle, this);
        }
    }

    /**
     * Returns an empty AreaResponse, not null, when there is no session, nothing is cached or the
     * cache fails to parse, because payload is reassigned only after a successful parse.
     */
    public AreaResponse loadCachedData() {
        UserSession session = getUserData();
        AreaResponse payload = new AreaResponse();
        if (session != null) {
            String rawData = storage.getValue(TextBuilder.areasKey(session.getId()));
            if (rawData != null) {
                try {
                    payload = JsonResponseParser.parseAreaResponse(rawData);

                } catch (HappyException e) {
                    Logger.error(decode(-367588905210476L), decode(-367511595799148L), e);
                }
            }
        }
        return payload;
    }

    @Override
    public void onDocumentSelected(Document document) {

    }

    @Override
    public String getSetting(String pref) {
        // Settings are keyed by name only, not by user.
        return storage.getValue(TextBuilder.settingKey(pref));
    }

    @Override
    public void onError(HappyException err) {
        failureCall(err);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public String getUserSetting() {
        // Keyed per user, unlike getSetting.
        return storage.getValue(TextBuilder.userSettingKey(getUserData().getId()));
    }

    @Override
    public void saveValue(String value, String key) {
        // The parameters arrive as value then key and are swapped into the store's key-then-value
        // order.
        storage.saveValue(key, value);
    }

    @Override
    public void attachView(FeedView feedView) {
        view = feedView;
    }
}
