/*
 * Connects a UserInfoView to the network layer for user information: each fetch builds a JSON body
 * from the session id, app version code and a stored setting, starts the matching request with
 * this presenter as listener, and the callbacks push results to the view. The raw body of a
 * fetched page is cached per user in AppDatabase and read back by loadSavedData. Requests are sent
 * only while a UserSession exists, and with no view set through setView every callback does
 * nothing.
 */
package app.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.UserInfoPage;
import app.model.UserSession;

import app.network.CategoryRequest;
import app.network.FilteredListRequest;
import app.network.UserInfoSaveRequest;
import app.network.UserListRequest;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

public class UserInfoPresenter
    implements UserInfoPresenterContract,
        FilteredListRequest.FilteredListListener,
        CategoryRequest.CategoryListener,
        UserListRequest.UserListListener,
        UserInfoSaveRequest.UserInfoSaveListener {

  private static final String TAG = StringDecoder.decode(-310818027491948L);
  private final Context context;
  private final AppDatabase storage;

  /**
   * Null until setView; every callback checks it before use.
   */
  private UserInfoView view;

  public UserInfoPresenter(Context context) {
    this.context = context;
    this.storage = AppDatabase.getInstance(context);
  }

  @Override
  public void setView(final UserInfoView view) {
    this.view = view;
  }

  @Override
  public UserSession getUserData() {
    return UserSession.getInstance(context);
  }

  /**
   * The loading state starts before the request is sent and ends when a callback calls
   * finishLoading; with no session nothing is sent and no loading appears.
   */
  @Override
  public void fetchFiltered(
      final int page,
      final int filterId,
      final int limit,
      final String filterValue,
      final boolean filter) {
    final UserSession user = getUserData();
    if (user != null) {
      final String sessionId = user.getSessionId();
      final String body =
          JsonBodyBuilder.buildFilteredList(
              sessionId,
              page,
              filterId,
              limit,
              filterValue,
              filter,
              AppHelper.getVersionCode(context),
              AppHelper.getStoredSetting(context));
      if (view != null) {
        final String message = LanguageManager.getString(StringDecoder.decode(-311024185922156L));
        view.startLoading(message, false);
      }
      FilteredListRequest.execute(body, this);
    }
  }

  /**
   * Returns an empty page when no session exists or the cached JSON fails to parse; the parse
   * error is logged, not thrown.
   */
  @Override
  public UserInfoPage loadSavedData() {
    UserInfoPage data = new UserInfoPage();
    final UserSession user = getUserData();
    if (user != null) {
      final String key = TextBuilder.userInfoKey(user.getId());
      final String json = storage.getValue(key);

      try {
        data = JsonResponseParser.parseUserCard(json);
      } catch (HappyException e) {
        Logger.error(
            StringDecoder.decode(-310096472986220L), StringDecoder.decode(-311028480889452L), e);
      }
    }
    return data;
  }

  /**
   * Same pattern as fetchFiltered: loading is shown first, then the category request is sent.
   */
  @Override
  public void fetchByType(final int type) {
    final UserSession user = getUserData();
    if (user != null) {
      final String sessionId = user.getSessionId();
      final String body =
          JsonBodyBuilder.buildCategoryRequest(
              sessionId, type, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

      if (view != null) {
        final String message = LanguageManager.getString(StringDecoder.decode(-310989826183788L));
        view.startLoading(message, false);
      }

      CategoryRequest.execute(body, this);
    }
  }

  /**
   * The response is cached only while a view is attached, so a reply arriving with no view is
   * neither shown nor saved.
   */
  @Override
  public void onDataFetched(final UserInfoPage page, final String responseBody) {
    if (view != null) {
      view.showSavedData(page);

      final UserSession user = getUserData();
      if (user != null) {
        final String key = TextBuilder.userInfoKey(user.getId());
        // This per-user key is the one loadSavedData reads back.
        storage.saveValue(key, responseBody);
      }

      view.finishLoading();
    }
  }

  @Override
  public void failureCall(final HappyException e) {
    if (view != null) {
      view.errorService(e);
      view.finishLoading();
    }
  }

  /**
   * No loading state is started here. The bundle carries the value and the entry so onSaveResult
   * can tell the view which entry changed.
   */
  @Override
  public void uploadInfo(final UserInfo info, final String value) {
    final UserSession user = getUserData();
    if (user != null) {
      final String sessionId = user.getSessionId();
      // The entry id is sent with a decoded suffix appended.
      final String infoId = info.getUserInfoId() + StringDecoder.decode(-310942581543532L);
      final String body =
          JsonBodyBuilder.buildSaveRequest(
              sessionId,
              infoId,
              value,
              AppHelper.getVersionCode(context),
              AppHelper.getStoredSetting(context));

      final Bundle bundle = new Bundle();
      bundle.putString(StringDecoder.decode(-310946876510828L), value);
      bundle.putSerializable(StringDecoder.decode(-310916811739756L), info);
      UserInfoSaveRequest.execute(body, bundle, this);
    }
  }

  @Override
  public void onSaveResult(final ApiResponse response, final Bundle saveData) {
    // A save that is not OK is reported to the view as a connection error.
    if (view != null && response.isStatusOk()) {
      final UserInfo info = (UserInfo) saveData.getSerializable(StringDecoder.decode(-310873862066796L));
      final String status = saveData.getString(StringDecoder.decode(-310796552655468L));

      // An empty or missing status string counts as a new publication and calls onInfoSaved; any
      // other value calls onInfoUpdated.
      final boolean isPublication = TextUtils.isEmpty(status);
      if (isPublication) {
        view.onInfoSaved(info);
      } else {
        view.onInfoUpdated(info);
      }
    } else if (view != null) {
      view.errorService(new ConnectionServiceException());
    }
  }

  /**
   * Unlike the other fetches, no loading state is started, though both user-list callbacks still
   * call finishLoading.
   */
  @Override
  public void fetchUserInfos() {
    final UserSession user = getUserData();
    if (user != null) {
      final String sessionId = user.getSessionId();
      final String body =
          JsonBodyBuilder.buildUserListRequest(
              sessionId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

      UserListRequest.execute(body, this);
    }
  }

  /**
   * Both user-list callbacks behave alike: show the list, then end loading.
   */
  @Override
  public void onUsersLoaded(final ArrayList<UserInfo> users) {
    if (view != null) {
      view.showUsers(users);
      view.finishLoading();
    }
  }

  @Override
  public void onUsersFetched(final ArrayList<UserInfo> namesList) {
    if (view != null) {
      view.showUsers(namesList);
      view.finishLoading();
    }
  }
}
