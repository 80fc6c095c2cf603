/*
 * Links the feed screen and the data side. FeedFragment calls refresh, search, hasMore,
 * loadMoreStories and downloadDocument on it. FeedPresenter reports back through addStories,
 * removeStory, startLoading, finishLoading, errorService and refresh, and reaches the activity
 * through getActivity.
 */
package app.feed;

import android.app.Activity;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface FeedView {

    void loadMoreStories(boolean showLoading);

    void addStories(ArrayList<Story> stories);

    void errorService(HappyException error);

    void removeStory(int indexId);

    void finishLoading();

    Activity getActivity();

    void startLoading(String message, boolean showMessage);

    void downloadDocument(Document item);

    boolean hasMore();

    void refresh();

    void search(String text);

    void setPageSize(int size);

    void onPullToRefresh();

    void onStateChanged();
}
