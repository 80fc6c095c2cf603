/*
 * Screen operations the create-group presenter calls: reading the name, description and privacy
 * checkbox, and showing coworkers, images, dialogs, errors and the created area.
 */
package group;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;

public interface CreateGroupView extends ContextView {

    void refreshUi();

    void errorService(HappyException e);

    void showImage(String url);

    String getGroupName();

    String getGroupDescription();

    /**
     * Called with true when both group kinds are allowed, else with false and a localized
     * explanation.
     */
    void setPrivacyOption(boolean isEnable, String message);

    boolean isPrivateGroupChecked();

    void showCoworkers(ArrayList<Coworker> coworkers);

    void finishWithArea(CompanyArea companyArea);

    void setupViews();

    void setupListeners();

    void showDialog(String title, String message);
}
