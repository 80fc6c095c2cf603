/*
 * Contract between the wall fragment and its presenter: area and category state, including a
 * one-shot pending category, the stored compose draft, argument loading and start, alert refresh,
 * and pass-through access to session and notification data. onLoginSuccess receives the startup
 * data the model gets after a session refresh.
 */
package gardadex;

import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.chat.compose.ComposeData;
import app.model.AppStartupData;
import app.model.UserData;
import app.model.UserSession;

import java.util.ArrayList;

public interface WorkingHoursIntroPresenter {
    boolean hasPendingCategory();

    void consumePendingCategory();

    Category getSelectedCategory();

    CompanyArea getCompanyArea();

    ComposeData getStoredStory();

    Category getCategoryById(String categoryId);

    void loadArguments(Bundle arguments);

    void onStart();

    void refreshAlerts();

    ArrayList<Category> getCategories();

    UserSession getUserData();

    void setCompanyArea(CompanyArea area);

    UserData getStoredNotifications();

    String clearSession();

    void onLoginSuccess(AppStartupData appStartupData);
}
