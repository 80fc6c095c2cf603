package mediabase;

import android.content.Context;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.http.StatusChecker;
import app.model.LocationResponse;
import app.model.UserSession;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the multimedia pages of an area and keeps the last reply of each area and user, so the
 * list can be shown from the cache while the service is asked again.
 */
public class MultimediaRepository extends StatusChecker {

    private final Context context;
    private final AppDatabase storage;
    /**
     * Must be set before fetchPage, which calls it without a null check.
     */
    private MultimediaPresenterContract callback;

    public MultimediaRepository(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    public void setCallback(MultimediaPresenterContract callback) {
        this.callback = callback;
    }

    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    /**
     * One key per area and user, e.g. area "7" and user "42" give "multimedia_7_42", so users on
     * one device don't share cached replies.
     */
    private static String cacheKey(String areaId, String userId) {
        return "multimedia_" + areaId + "_" + userId;
    }

    /**
     * Null when there is no session or nothing was stored for the area yet.
     */
    public String getCachedResponse(String areaId) {
        UserSession user = getUserData();
        if (user == null) {
            return null;
        }
        return storage.getValue(cacheKey(areaId, user.getId()));
    }

    /**
     * While cached data is on screen (loading) no loading message is shown. Only the first page is
     * stored when saveCache is set.
     */
    public void fetchPage(boolean loading, final String areaId, final int page, int pageSize, final boolean saveCache) {
        final UserSession user = getUserData();
        // With no session nothing is sent, and the callback gets no call at all, not even
        // finishLoading.
        if (user == null) {
            return;
        }
        if (!loading) {
            // saveCache is passed on as loadCache.
            callback.startLoading(context.getString(R.string.media_loading), saveCache);
        }
        String body = JsonBodyBuilder.buildPageRequest(user.getSessionId(), areaId, page, pageSize,
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getMultimediaSent(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                // Runs before the status check, so loading ends on success and on failure alike.
                callback.finishLoading();
                try {
                    checkStatus(response.code());
                    String raw = response.body();
                    LocationResponse result = JsonResponseParser.parseMultimediaPage(raw);
                    // Stored only after the status check and the parse have both succeeded, and
                    // only for page 0. The cache therefore never holds a bad reply or a later
                    // page.
                    if (saveCache && page == 0) {
                        storage.saveValue(cacheKey(areaId, user.getId()), raw);
                    }
                    callback.onLoaded(result);
                } catch (HappyException exception) {
                    callback.errorService(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                callback.finishLoading();
                // finishLoading comes first here too, then the error.
                callback.errorService(new ConnectionServiceException());
            }
        });
    }
}
