/*
 * Declares the calls into the presenter of an area's coworker list. The interface holds no state,
 * and loading, refresh, search and error reporting are all left to the implementation.
 */
package app.coworkers;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.model.UserProfile;

/**
 * What the coworker list of an area (its screen and its model) asks of its presenter.
 */
public interface AlertsController {
    void refresh();

    void onMembersAdded(ArrayList<Coworker> selectedUsers);

    void onCoworkerUpdated(Coworker coworker);

    /**
     * The action is a plain Object, so an implementation must check its type before using it.
     */
    void onActionSelected(Object action, Coworker item);

    void updateFabVisibility(UserProfile company);

    boolean canOpenProfile();

    void reloadList();

    void errorService(HappyException hme);

    void search(String query, boolean byUser);

    void finishLoading();

    void startLoading(String message, boolean cancelable);

    boolean canManageGroup();

    CompanyArea getArea();
}
