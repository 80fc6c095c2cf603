/*
 * Presenter contract for choosing an area, restoring it from saved state, reconnecting and showing
 * the area in the view.
 */
package area;

import android.os.Bundle;

import com.valtevel.woworker.beans.CompanyArea;

public interface AreaPresenter {
    void load();
    String getAreaId();
    void restoreState(Bundle state);
    void onAreaLoaded(CompanyArea area, boolean loadChat, boolean showProgress);
    void showArea(CompanyArea area, boolean loadChat, boolean fromLink, int feedItemId);
    void reconnect();
}
