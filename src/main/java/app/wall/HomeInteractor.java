/*
 * Lists what the home screen asks of its presenter: posting stories, comments and votes, loading
 * the feed and story details, reading areas and categories, downloading documents, and reading or
 * saving cached values and the session. In HomePresenter, the implementation shown, results come
 * back through callbacks that reach HomeView only once attachView has run.
 */
package app.wall;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;

import com.happydonia.exoplayer.models.AutoplayStatus;
import app.model.UserProfile;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

public interface HomeInteractor {

    void attachView(HomeView view);
    void createStory(String txt, String code);
    /**
     * In HomePresenter the boolean only decides whether a loading message is shown; the request is
     * sent either way.
     */
    void loadStoryDetail(String storyId, boolean animate);

    void loadFeed();
    void sendVote(String sharedDiscussionId, Vote vote);
    ArrayList<Story> getStoriesFromCache(String name);

    /**
     * HomePresenter passes this int to AreaFinder as its decimal string.
     */
    CompanyArea getGroup(int which);
    HashMap<String, CompanyArea> getAllAreas();
    HashMap<String, Category> getCategories();
    void openGroup(String groupId);
    HashMap<Integer, Category> getCategoriesByType();
    void subscribeCategory(String categoryId);
    void downloadDocument(Document document);
    String getSavedValue(String key);
    void saveValue(String key, String value);

    void saveSession(String session);
    void saveCompanyArea(String company);
    UserSession getUserData();
    ArrayList<UserSession> getSavedUsers();
    AutoplayStatus getProfileInfo();

    UserProfile getCachedProfile(String userId);
    void sendComment(int id, boolean isAnnonymous, String comment);

}
