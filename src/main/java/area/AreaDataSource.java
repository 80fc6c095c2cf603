/*
 * Access to company areas and the user session, plus saving of the last area id and the user area
 * id.
 */
package area;

import app.model.UserSession;

import com.valtevel.woworker.beans.CompanyArea;

public interface AreaDataSource {
    CompanyArea getArea(String areaId, boolean loadChat, boolean showProgress);
    void saveLastArea(String areaId);
    void saveUserArea(String areaId);
    void refreshUserData();
    UserSession getUserData();
}
