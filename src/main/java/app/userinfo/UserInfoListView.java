package app.userinfo;

import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;

/**
 * List screen contract built on ContextView.
 */
public interface UserInfoListView extends ContextView {

  void showNames(ArrayList<String> namesList);

  void showEmptyView();

  void setLoading(boolean loading);

  void setPage(int page);

  void setRefreshing(boolean refreshing);

  void setAdapter(UserInfoAdapter adapter);

  void showInfoDialog(UserInfo info);

  void showUserDetail(UserInfo info);

  void showOptions(String[] values, ArrayList<BaseData> options, UserInfo info);

  /**
   * Status and counts are passed separately so the view can show progress against a total.
   */
  void updateStatus(UserInfo info, int status, int count, int totalCount);

  void showMessage(String message);

  void hideLoading();

  /**
   * Shows a single count value.
   */
  void showCounter(int count);

  void errorService(HappyException e);
}
