/*
 * Operations a user information screen asks of its presenter: attach a view, read the session or
 * cached page, fetch lists, and save one entry's value.
 */
package app.userinfo;

import com.valtevel.woworker.beans.UserInfo;

import app.model.UserInfoPage;
import app.model.UserSession;

public interface UserInfoPresenterContract {

  void setView(UserInfoView view);

  UserSession getUserData();

  UserInfoPage loadSavedData();

  void fetchFiltered(int page, int filterId, int limit, String filterValue, boolean filter);

  void fetchByType(int type);

  void fetchUserInfos();

  void uploadInfo(UserInfo info, String value);
}
