/*
 * Declares the data operations for joining or saving a company area, plus access to the current
 * user session.
 */
package app.companyarea;

import app.model.UserSession;

public interface CompanyAreaRepository {

    void setPresenter(CompanyAreaView areaManagerPresenter);
    void joinArea(String areaId);
    void saveArea(String areaJson,int userId, boolean isEdit);
    UserSession getUserData();

}
