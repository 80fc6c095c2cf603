/*
 * Defines the group-detail contract that GroupDetailPresenter implements and hands to
 * ProfileRepository.attachView. It covers update requests for the group's name, subtitle,
 * description, chat and personal-group settings, reads of the current area, and hooks for loading,
 * errors and leaving the group.
 */
package groupdetail;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import app.model.UserProfile;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

public interface BaseGroupView {

    /**
     * In the presenter, a null area only refreshes the screen from the area it already holds.
     */
    void setCompanyArea(CompanyArea companyArea);

    void setChatEnabled(boolean enabled);

    void showShareDialog(View view);

    void removeChatTab();

    void onGroupLeft();

    void setChatPermission(UserProfile userProfile);

    void setChatRestriction(int restriction);

    void renameGroup(String name);

    void setDescription(String description);

    void setName(String name);

    void setSubtitle(String companyName);

    void leaveGroup();

    CompanyArea getCompanyArea();

    void setCreatePersonalGroup(boolean isPrivate);

    void uploadFile(Uri filePath, String type);

    boolean isPersonal();

    void showPermissionMenu(View view, String userId, String userName);

    String getLeaveMessage();

    void errorService(HappyException he);

    void startLoading(String message, boolean showLoader);

    void finishLoading();

    Activity getActivity();

    boolean isEditable();

    String getName();

}
