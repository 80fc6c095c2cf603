package app.login.presenter;

import android.content.Intent;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.auth.nav.LoginViewCallback;
import app.model.ClientSettings;
import app.model.UserSession;

public interface SessionView {

    void showToast(String title);
    void showMessage(String details);
    void showUserData(UserSession user, String rp);
    void errorService(HappyException exception);
    void finishLoading();

    void reloadList();
    void updateItem(ClientSettings clientSettings, int i);
    void notifyDataChanged();
    void showLoading();

    int getVisibleCount();
    void applyCompanyColors();
    int getSelectedIndex();

    void setLayoutMode(int mode);
    void setSelectedTab(int position);

    void showEmptyState();
    void showDialog(String options, String formats);

    void showTitle(String pharmacies);

    boolean hasPendingChanges();
    void showItemDetail(ClientSettings item);
    ClientSettings getSelectedItem();
    void showSnackbar(String email, String rpJson, int other);

    LoginViewCallback getRequestListener();

    Intent createViewIntent(ClientSettings item);
    Intent createEditIntent(ClientSettings item);
    Intent createDetailIntent();

}
