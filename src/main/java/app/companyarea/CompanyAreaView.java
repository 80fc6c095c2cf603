/*
 * Declares the callbacks a company area form receives: loading start and end, join results, member
 * lists, the area name, save-button state and errors, plus a check that the form is valid.
 */
package app.companyarea;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AreaResponse;

public interface CompanyAreaView {

    void joinArea(CompanyArea companyArea);
    void showMembers(AreaResponse areaResponse);
    void setSaveEnabled(boolean enabled);
    void startLoading(String message, boolean cancelable);
    void finishLoading();
    void errorService(HappyException exception);
    void onAreaJoined();
    void showName(String name);
    boolean isFormValid();
}
