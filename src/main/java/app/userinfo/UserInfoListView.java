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

  void setResultOk();

  void setAddButtonVisible(boolean visible);

  void expandGroups(int groupCount);

  void setActionButtonVisible(boolean visible);

  void setAdapter(UserInfoAdapter adapter);

  void showInfoDialog(UserInfo info);

  void showUserDetail(UserInfo info);

  void showOptions(String[] values, ArrayList<BaseData> options, UserInfo info);

  /**
   * Opens a date picker for the entry on the given year, zero-based month and day.
   */
  void showDatePicker(UserInfo info, int year, int month, int day);

  void showMessage(String message);

  void hideLoading();

  /**
   * Tints the add and action buttons with the given color.
   */
  void setButtonsColor(int color);

  void errorService(HappyException e);
}
