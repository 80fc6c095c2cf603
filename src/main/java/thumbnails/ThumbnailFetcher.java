package thumbnails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks a video service for the thumbnail of a video and hands its URL back on the main thread,
 * with the data the caller passed along.
 */
public class ThumbnailFetcher {

    public interface Listener {
        void onThumbnailLoaded(String thumbnailUrl, Bundle data);

        /**
         * The service answered without a usable thumbnail.
         */
        void onThumbnailFailed(Bundle data);

        void failureCall(HappyException e);
    }

    /**
     * One client is shared by every fetch, so OkHttp can reuse its connections and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void fetch(final String url, final Bundle data, final Listener listener) {
        // execute blocks, so the request runs on a new thread. Every listener call is posted here
        // so it runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response on every path, including when a thumbnail is
            // found.
            try (Response response = client.newCall(request).execute()) {
                // A non-success status or a missing body means no thumbnail. It is not treated as
                // a connection failure.
                String thumbnail = response.isSuccessful() && response.body() != null ? readThumbnail(response.body().string()) : null;
                if (thumbnail != null) {
                    main.post(() -> listener.onThumbnailLoaded(thumbnail, data));
                } else {
                    main.post(() -> listener.onThumbnailFailed(data));
                }
            } catch (IOException e) {
                // Only an IOException is reported as a connection failure.
                main.post(() -> listener.failureCall(new ConnectionServiceException()));
            }
        }).start();
    }

    /**
     * The answer is either a list of videos (the first one's largest thumbnail is taken) or a
     * single embed description with its thumbnail URL; anything else gives null.
     */
    private static String readThumbnail(String body) {
        try {
            String trimmed = body.trim();
            if (trimmed.startsWith("[")) {
                JSONArray videos = new JSONArray(trimmed);
                // An empty list gives null, as does a first video without thumbnail_large.
                return videos.length() > 0 ? videos.getJSONObject(0).optString("thumbnail_large", null) : null;
            }
            // A body that is neither a JSON array nor an object throws JSONException and ends as
            // null.
            return new JSONObject(trimmed).optString("thumbnail_url", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
