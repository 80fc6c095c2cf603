/*
 * Data operations the coworker presenter calls: stored company settings, company data fetch, and
 * two member requests on an area.
 */
package app.coworkers;

import app.base.SessionHolder;
import app.model.UserProfile;

import com.valtevel.woworker.beans.Coworker;

interface CoworkerModel extends SessionHolder {
    void setPresenter(AlertsController presenter);

    UserProfile getCompany();

    void requestPersonalInfo(String areaId, String coworkerId);
    void requestCoworkers();
    void requestUpdateCoworker(String areaId, String coworkerId, Coworker coworker);
}
