/*
 * Declares the display side that GroupDetailPresenter drives: each refresh pushes header, icon,
 * title, description, menu and chat state through these setters, and the presenter also routes
 * errors, dialogs and the permission menu here. getContext, getActivity and showToast are
 * inherited through ContextView.
 */
package groupdetail;

import android.view.View;

import app.base.ContextView;
import app.wall3.CategoryListener;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface GroupDetailView extends ContextView {
    void setActionLabel(String label);
    void setIcon(String icon);
    void setMenuItems(ArrayList<SpinnerItem> menu);
    void setHeaderEditVisible(boolean visible);
    void setHeaderImage(String url);
    void setTitle(String title, boolean isAdmin);
    void errorService(HappyException he);
    void showPersonalTitles(boolean isPersonal, String name, String companyName);
    void showShareButton();
    /**
     * The presenter passes true for show when the area is not private.
     */
    void setCreateGroupOptions(boolean isAdmin, boolean show);
    void setCreateLabel(String label);
    void showPermissionMenu(View view, String userId, String userName, boolean showUnblock, boolean showSilence, boolean showBlock);
    /**
     * isMuted receives the presenter's chatAllowed value.
     */
    void setChatOptions(boolean showChatOptions, boolean hasChat, int selected, boolean isMuted);
    void setChatFlag(boolean showChat);
    /**
     * Used by the presenter to tell the wall about area, page and category changes.
     */
    CategoryListener getCategoryListener();
    void setIconEditVisible(boolean visible);
    void setDescriptionText(String description, boolean isAdmin);
    void showGroupLeftDialog(CompanyArea area);
    void setInteractive(boolean showInteractive);
    void showOptionsButton(boolean visible, String userId, String userName);

}
