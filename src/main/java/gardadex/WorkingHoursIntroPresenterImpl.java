package gardadex;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.chat.compose.ComposeData;
import app.model.AppStartupData;
import app.model.UserData;
import app.model.UserSession;
import strings.StringDecoder;

import java.util.ArrayList;

/**
 * Decides how an area's wall is shown and keeps its state: the area, the section to open first
 * and a draft story to hand on. It also offers the working hours introduction once and keeps the
 * alerts icon up to date.
 */
public class WorkingHoursIntroPresenterImpl implements WorkingHoursIntroPresenter {

    private final WallView view;
    private final WorkingHoursIntroModel model;
    private CompanyArea area;
    /**
     * Index of the category to open first; -1 when none is pending.
     */
    private int pendingSection = -1;
    private Category consumedCategory;
    private ComposeData storedStory;

    public WorkingHoursIntroPresenterImpl(WallView view) {
        this.view = view;
        // The model is built with the view's context and reports back here, so getContext must
        // already work when the presenter is created.
        this.model = new WorkingHoursIntroModelImpl(view.getContext());
        this.model.setListener(this);
    }

    /**
     * Reads what GardaDexFragment.newInstance stored.
     */
    @Override
    public void loadArguments(Bundle arguments) {
        // The keys must match those used when the arguments were stored. A missing area leaves it
        // null, and onStart then skips the layout choice.
        area = (CompanyArea) arguments.getSerializable(StringDecoder.decode(-477101981323884L));
        // A missing section gives -1, meaning none is pending.
        pendingSection = arguments.getInt(StringDecoder.decode(-476947362501228L), -1);
        storedStory = (ComposeData) arguments.getSerializable(StringDecoder.decode(-476861463155308L));
    }

    /**
     * An area with a chat and no wall shows its chat; a wall without categories shows the posts;
     * a wall with one category shows it alone; otherwise each category gets a tab.
     */
    @Override
    public void onStart() {
        // The animation starts even when there is no area.
        view.loadPendulumAnimation();
        if (area != null) {
            ArrayList<Category> categories = getCategories();
            // The chat test comes first, so an area with a chat and no wall shows the chat even if
            // it has categories.
            if (area.hasChat() && !area.hasWall()) {
                view.showChatOnly(area.getName());
            } else if (categories.isEmpty()) {
                view.showPostsOnly();
            } else if (categories.size() == 1) {
                view.showCategoryContent(categories.get(0));
            } else {
                // The pending section's category, or else the one consumed earlier; null selects
                // none.
                Category selected = getSelectedCategory();
                view.setupWall(selected != null ? selected.getId() : null, area.getName());
            }
        }

        UserSession session = model.getUserData();
        // The intro is offered only when working hours are enabled, the user is not blocked and
        // the intro has not been seen; a missing session or config skips it.
        if (session != null && session.getConfig() != null && session.getConfig().isWorkingHoursEnabled()
                && model.isNotBlocked() && !model.hasViewedWorkingHoursIntro()) {
            view.openWorkingHoursIntro();
        }
        // Runs on every start, after the layout and intro decisions.
        model.refreshSessionIfStale();
    }

    @Override
    public boolean hasPendingCategory() {
        return pendingSection >= 0;
    }

    @Override
    public void consumePendingCategory() {
        // Read before clearing, because getSelectedCategory uses pendingSection. With three
        // categories, section 2 keeps the third; section 5 is out of range and keeps the earlier
        // consumed category.
        consumedCategory = getSelectedCategory();
        pendingSection = -1;
    }

    /**
     * The category of the pending section; once consumed, the category it named (null when there
     * was none or it was out of range).
     */
    @Override
    public Category getSelectedCategory() {
        ArrayList<Category> categories = getCategories();
        // An index at or past the end counts as none: section 3 of three categories falls back to
        // consumedCategory.
        if (pendingSection >= 0 && pendingSection < categories.size()) {
            return categories.get(pendingSection);
        }
        return consumedCategory;
    }

    @Override
    public CompanyArea getCompanyArea() {
        return area;
    }

    @Override
    public void setCompanyArea(CompanyArea area) {
        this.area = area;
    }

    /**
     * The draft is handed on once; later calls return null.
     */
    @Override
    public ComposeData getStoredStory() {
        ComposeData story = storedStory;
        // Cleared so the same draft is not handed on twice.
        storedStory = null;
        return story;
    }

    /**
     * Looks in the wall categories first and then in all the area's categories.
     */
    @Override
    public Category getCategoryById(String categoryId) {
        if (area == null || TextUtils.isEmpty(categoryId)) {
            return null;
        }
        // The wall list is searched first, so an id present in both lists returns the wall's
        // entry.
        for (Category category : getCategories()) {
            if (categoryId.equals(category.getId())) {
                return category;
            }
        }
        if (area.getCategories() != null) {
            for (Category category : area.getCategories()) {
                if (categoryId.equals(category.getId())) {
                    return category;
                }
            }
        }
        return null;
    }

    @Override
    public ArrayList<Category> getCategories() {
        if (area == null || area.getCategoriesWall() == null) {
            // A new empty list, so adding to it leaves the area unchanged; otherwise the area's
            // own list is returned.
            return new ArrayList<>();
        }
        return area.getCategoriesWall();
    }

    @Override
    public void refreshAlerts() {
        if (model.hasUnreadNotifications()) {
            view.showUnreadAlerts();
        } else {
            view.showAlertsRead();
        }
    }

    @Override
    public UserSession getUserData() {
        return model.getUserData();
    }

    @Override
    public UserData getStoredNotifications() {
        return model.getStoredNotifications();
    }

    @Override
    public String clearSession() {
        return model.clearSession();
    }

    /**
     * Fresh startup data keeps the working hours settings and shows any pending item.
     */
    @Override
    public void onLoginSuccess(AppStartupData appStartupData) {
        // Without working hours in the startup data, the stored config is left unchanged.
        if (appStartupData.getWorkingHours() != null) {
            model.saveWorkingHoursConfig(true, appStartupData.getWorkingHours().getConfig());
        }
        // Loading finishes whether or not anything was shown.
        view.checkWhatsup(appStartupData);
        view.finishLoading();
    }
}
