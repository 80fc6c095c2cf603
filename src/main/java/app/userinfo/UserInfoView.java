/*
 * Callbacks a user information screen implements for its presenter: showing entries, user lists
 * and saved pages, reporting service errors, starting and ending loading, and telling a newly
 * saved entry from an updated one. UserInfoPresenter uses showSavedData, showUsers, errorService,
 * startLoading, finishLoading, onInfoSaved and onInfoUpdated.
 */
package app.userinfo;

import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserInfoPage;

import java.util.ArrayList;

public interface UserInfoView {
  void showInfo(UserInfo info);

  void onInfoUploaded(UserInfo info, String value);

  void showUsers(ArrayList<UserInfo> namesList);

  void showStatus(String message, UserInfo info);

  void showSavedData(UserInfoPage userInfo);

  void errorService(HappyException e);

  void startLoading(String loading, boolean scroll);

  void finishLoading();

  void openLogs();

  void showDetail(BaseData data, UserInfo info);

  void selectAvailableType(int position);

  void showAvailableTypes();

  void initPresenter();

  void onInfoSaved(UserInfo info);

  void onInfoUpdated(UserInfo info);
}
