package app.areas;

import android.app.Activity;
import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.model.AreaResponse;
import app.model.UserSession;
import app.post.composer.Audience;
import app.services.CachedAreasRequester;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.Logger;

/**
 * Finds the user's areas. An area the session already holds (at any depth) is returned at once;
 * one it does not hold is asked from the server, and the listener hears the server's answer with
 * the flags of the search: the area, or null when the server's list does not have it either.
 */
public class AreaFinder implements CachedAreasRequester.Listener {

    private final Activity activity;
    private UserSession user;
    private final AreaListener listener;

    /**
     * These hold the latest server lookup only. A second lookup before the first answers
     * overwrites them, so both answers are matched against the newer id and flags.
     */
    private String pendingId;
    private boolean loadChat;
    private boolean fromLink;
    private boolean showProgress;

    /**
     * Without an activity and a listener this finder never asks the server, even after setUser; it
     * only searches the session.
     */
    public AreaFinder() {
        this(null, null, null);
    }

    public AreaFinder(Activity activity, UserSession user, AreaListener listener) {
        this.activity = activity;
        this.user = user;
        this.listener = listener;
    }

    public void setUser(UserSession user) {
        this.user = user;
    }

    /**
     * The area with the id among the user's areas; null when the session does not hold it, in
     * which case it is looked up on the server.
     */
    public CompanyArea findArea(String areaId, boolean loadChat, boolean fromLink, boolean showProgress, int requestCode) {
        // The session is searched first; a hit is returned at once and the server is not asked.
        CompanyArea area = user != null && user.getCompany() != null ? findIn(user.getCompany().getAreas(), areaId) : null;
        // The server is asked only when activity, listener and user are all present. Otherwise a
        // miss just returns null and no callback follows.
        if (area == null && areaId != null && activity != null && listener != null && user != null) {
            this.pendingId = areaId;
            this.loadChat = loadChat;
            this.fromLink = fromLink;
            this.showProgress = showProgress;
            String body = JsonBodyBuilder.buildTextPairBody(user.getSessionId(), AppHelper.getVersionCode(activity),
                    AppHelper.getStoredSetting(activity));
            CachedAreasRequester.execute(body, new Bundle(), this);
        }
        // After a server lookup starts this is still null; the answer comes later through
        // onAreaSelected.
        return area;
    }

    public CompanyArea loadArea(String areaId, boolean loadChat, boolean fromLink, boolean showProgress, int requestCode) {
        return findArea(areaId, loadChat, fromLink, showProgress, requestCode);
    }

    public CompanyArea openArea(String areaId, boolean loadChat, boolean fromLink, boolean showProgress, int requestCode) {
        return findArea(areaId, loadChat, fromLink, showProgress, requestCode);
    }

    public CompanyArea find(String areaId, boolean loadChat, boolean fromLink, boolean showProgress, int requestCode) {
        return findArea(areaId, loadChat, fromLink, showProgress, requestCode);
    }

    /**
     * As find; with localOnly the server is not asked.
     */
    public CompanyArea find(String areaId, boolean loadChat, boolean fromLink, boolean showProgress, int requestCode,
                            boolean localOnly) {
        if (localOnly) {
            // The same local search as findArea, but a miss never starts a server lookup.
            return user != null && user.getCompany() != null ? findIn(user.getCompany().getAreas(), areaId) : null;
        }
        return findArea(areaId, loadChat, fromLink, showProgress, requestCode);
    }

    public CompanyArea findById(int areaId) {
        return user != null && user.getCompany() != null ? findIn(user.getCompany().getAreas(), String.valueOf(areaId)) : null;
    }

    /** The area with the id in the list or in the lists of its areas, or null. */
    public CompanyArea findArea(ArrayList<CompanyArea> areas, String areaId) {
        return findIn(areas, areaId);
    }

    /**
     * Depth first: an area is checked before its own areas, and each earlier area's whole subtree
     * before the next. The first match in that order wins.
     */
    private static CompanyArea findIn(ArrayList<CompanyArea> areas, String areaId) {
        if (areas == null || areaId == null) {
            return null;
        }
        for (CompanyArea area : areas) {
            if (areaId.equals(area.getId())) {
                return area;
            }
            CompanyArea child = findIn(area.getAreas(), areaId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Where the user may publish content of a category type: each area with each of its
     * categories of that type that is open for creation.
     */
    public ArrayList<Audience> findAudiences(ArrayList<CompanyArea> areas, int categoryType) {
        ArrayList<Audience> audiences = new ArrayList<>();
        if (areas != null) {
            for (CompanyArea area : areas) {
                // An area with no matching category adds nothing; one with several categories adds
                // one Audience per category.
                for (Category category : area.getCreateCategoriesByType(categoryType, true)) {
                    audiences.add(new Audience(area, category));
                }
            }
        }
        return audiences;
    }

    /**
     * Every area with each of its categories of the type, open for creation or not.
     */
    public ArrayList<Audience> findAreas(ArrayList<CompanyArea> areas, int categoryType) {
        ArrayList<Audience> audiences = new ArrayList<>();
        if (areas != null) {
            for (CompanyArea area : areas) {
                for (Category category : area.getCreateCategoriesByType(categoryType, false)) {
                    audiences.add(new Audience(area, category));
                }
            }
        }
        return audiences;
    }

    @Override
    public void onDataFetched(AreaResponse areaResponse, Bundle extras, String data) {
        // The server's list is searched the same way, at any depth. A null response or a miss
        // gives the listener a null area.
        CompanyArea area = areaResponse != null ? findIn(areaResponse.getAreas(), pendingId) : null;
        if (listener != null) {
            listener.onAreaSelected(area, loadChat, fromLink, showProgress);
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        // Failures are only logged; the listener gets no call for this lookup.
        Logger.error(AreaFinder.class.getSimpleName(), "area " + pendingId, exception);
    }
}
