/*
 * Resolves areas from the current session's company, and falls back to an AreaFinder that was
 * built with this object as its listener. The finder's onAreaSelected callbacks are passed on to
 * the presenter's onAreaLoaded. Area ids are stored through the AppDatabase instance.
 * refreshUserData reloads the session, hands it to the activity and the finder, and resets the
 * theme colors.
 */
package area;

import android.app.Activity;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.AppUtils;

import app.areas.AreaFinder;
import app.areas.AreaListener;

public class AreaDataSourceImpl implements AreaDataSource, AreaListener {
    private final Activity activity;
    private final AreaPresenter presenter;
    private final AppDatabase dataStore;
    private final AreaFinder areaManager;

    public AreaDataSourceImpl(Activity activity, AreaPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        dataStore = AppDatabase.getInstance(activity);
        // getUserData runs inside the constructor, so the finder starts with whatever session
        // exists at that moment until refreshUserData replaces it.
        areaManager = new AreaFinder(activity, getUserData(), this);
    }

    @Override
    public CompanyArea getArea(String areaId, boolean loadChat, boolean showProgress) {
        CompanyArea area = null;
        UserSession user = getUserData();
        if (user != null) {
            area = user.getCompany().getAreaById(areaId);
            if (area == null) {
                area = areaManager.findArea(areaId, loadChat, false, showProgress, 1550);
            }
        }
        return area;
    }

    @Override
    public void saveLastArea(String areaId) {
        // Stored under a single key whatever the user, unlike saveUserArea.
        dataStore.saveValue(TextBuilder.lastAreaKey(), areaId);
    }

    @Override
    public void saveUserArea(String areaId) {
        // The key is built from the session user id, so nothing is saved when there is no session.
        UserSession session = getUserData();
        if (session != null) {
            dataStore.saveValue(TextBuilder.userAreaKey(session.getId()), areaId);
        }
    }

    @Override
    public void refreshUserData() {
        // Requires the activity to be a BaseActivity and uses the reloaded session without a null
        // check.
        UserSession session = UserSession.reload(activity);
        ((BaseActivity) activity).session = session;
        areaManager.setUser(session);
        // Theme colors are reset from the company's three colors, so views bound afterwards read
        // the reloaded values from AppUtils.
        AppUtils.setThemeColors(session.getCompany().getColor(), session.getCompany().getSecondColor(), session.getCompany().getThirdColor());
    }

    @Override
    public void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink, boolean showProgress) {
        // With no presenter, the loaded area is dropped.
        if (presenter != null) {
            presenter.onAreaLoaded(area, loadChat, showProgress);
        }
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker) {
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(activity);
    }
}
