/*
 * Contract for the feed's data side, implemented by FeedPresenter. It covers the user session and
 * stored settings, the token, areas and categories merged from company data and cache, and cached
 * story pages. It also covers the requests for votes, favourite removal, story pages and document
 * downloads, whose outcomes reach the FeedView given to attachView.
 */
package app.feed;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;

import app.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import com.happydonia.exoplayer.models.AutoplayStatus;

public interface FeedDataSource {


    void attachView(FeedView feedView);

    void sendVote(String id, Vote vote);

    String getUserToken();

    void saveToken(String token);

    HashMap<String, CompanyArea> getAreasById();

    AutoplayStatus getAutoplayStatus();

    void downloadDocument(Document item);

    String getSetting(String pref);

    /**
     * The position is sent back in the callback so the matching story can be removed.
     */
    void removeFavourite(String id, int type, int position);

    UserSession getUserData();

    HashMap<String, Category> getCategories();

    HashMap<Integer, Category> getCategoryTypes();

    ArrayList<Story> getStories(int offset);

    /**
     * showLoading decides whether a loading message is shown.
     */
    void loadStories(int start, int pagination, boolean showLoading);

    String getUserSetting();

    /**
     * The value comes before the key here.
     */
    void saveValue(String value, String key);
}
