/*
 * Declares what a screen listing company areas must do: turn delete and edit on or off, show a
 * join dialog or the area list, return a chosen area and report service errors.
 */
package app.companyarea;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.areas2.CompanyAreaAdapter;
import app.base.ContextView;

public interface CompanyAreaListView extends ContextView {

    void setDeleteEnabled(boolean enabled);
    void setEditEnabled(boolean enabled);
    void showJoinDialog(CompanyArea area);
    void finishWithArea(CompanyArea area);
    void errorService(HappyException exception);
    void showAreas(CompanyAreaAdapter adapter);

}
