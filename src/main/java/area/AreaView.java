/*
 * Screen operations that the area presenter calls: the header, area details, interaction state,
 * the area list, the individual area view, the missing-area error and the reconnect dialog.
 */
package area;

import app.base.ContextView;
import app.chat.compose.ComposeData;

import com.valtevel.woworker.beans.CompanyArea;

public interface AreaView extends ContextView {
    void showNoAreaError();
    void setHeader(String title, int iconResId, String iconUrl, int tintColor);
    void showReconnectDialog(String userName);
    void showAreaDetails(CompanyArea company, boolean cachedIcon, boolean showChat, boolean showCard, int feedItemId, ComposeData shareContent);
    void setInteractiveEnabled(boolean enabled);
    void showAreaList();
    void showIndividualArea(CompanyArea company);
}
