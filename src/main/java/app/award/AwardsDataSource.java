/*
 * Contract for award data: register a LoadingListener, request or read cached awards per employee,
 * and get the user session.
 */
package app.award;

import app.model.AwardsResponse;
import app.model.UserSession;

public interface AwardsDataSource {

    void setListener(LoadingListener listener);
    void requestAwards(String idEmployee);
    AwardsResponse loadCachedAwards(String idEmployee);
    UserSession getUserData();
}
