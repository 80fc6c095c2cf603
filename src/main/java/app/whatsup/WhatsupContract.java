/*
 * Operations the What's Up presenter offers its view: loading stories, reading the session, stored
 * key and feature flag, showing the confirmation dialog and saving postpone data.
 */
package app.whatsup;

import com.valtevel.woworker.beans.PostponeSurvey;
import com.valtevel.woworker.beans.PostponeSurveyInfo;

import app.model.UserSession;

import java.util.ArrayList;

public interface WhatsupContract {

    void setView(WhatsupView view);

    void requestStories();

    boolean isFeatureEnabled();

    UserSession getUserData();

    String getStoredKey();

    void showDialog();

    void saveTimestamp(long time);

    PostponeSurvey getPostponeSurvey();

    void savePostponeInfo(ArrayList<PostponeSurveyInfo> listPS);
}
