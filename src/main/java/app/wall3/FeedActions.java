/*
 * Operations the feed screen asks of its presenter: session and config lookups, cached data reads
 * and writes, and calls that start network requests whose results come back through FeedView
 * methods. setView attaches that screen, and FeedPresenter implements every method.
 */
package app.wall3;

import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Vote;

import app.model.ArticlePreview;
import app.model.HomeFeed;
import app.model.UserSession;

import com.happydonia.exoplayer.models.AutoplayStatus;

import java.util.ArrayList;
import java.util.HashMap;

public interface FeedActions {
    void setView(FeedView view);
    UserSession getUserData();

    /**
     * Stores value under id.
     */
    void saveValue(String value, String id);

    void downloadDocument(Document wallDocument);

    boolean isDownloaded(String fileName);

    HashMap<String, CompanyArea> getAreasById();

    HashMap<String, Category> getCategories();

    /**
     * Returns only the banners whose id has not been flagged as dismissed, keeping their input
     * order.
     */
    ArrayList<Banner> filterDismissedBanners(ArrayList<Banner> banners);

    CompanyArea getFirstArea();

    CompanyArea selectArea(int title);

    void loadFeedFilter(String key, String area, boolean v, boolean loader);

    void sendVote(String social, Vote vote);

    boolean isInteractiveEnabled();

    boolean needsBatteryExemption();

    void removeEvent(int eventId, int eventDateId, int mode);

    boolean isFeatureEnabled();

    boolean hasPendingSync(String id);

    void markFlag(String id);

    int getPage();

    String getUserLogin();

    ArticlePreview getArticlePreview(String key);

    void removeFromCache(String key, String lang);

    /**
     * In FeedPresenter both story loaders return the cached feed at once, may start a refresh
     * request, and record page for getPage.
     */
    HomeFeed loadCategoryStories(String key, String area, int page, boolean completed, boolean v);

    HomeFeed loadStories(final String key, final String area, final int page,
                         final boolean completed, final boolean v);

    void loadCompanyInfo();

    void loadCoworkers(String key, int rows, int page);

    /**
     * Marks the cache for reset rather than deleting its entries.
     */
    void clearCache();

    AutoplayStatus getAutoplayStatus();
}
