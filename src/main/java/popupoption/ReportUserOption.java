/*
 * Supplies the OPTION_REPORT_USER popup entry, built without StringDecoder.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;

public class ReportUserOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The literal key "REPORT" goes straight to LanguageManager, and empty strings fill the
        // two slots that the other entries fill with decoded values.
        return new PopupOption(PopupOptionType.OPTION_REPORT_USER, LanguageManager.getString("REPORT"),"", "", AppUtils.primaryColor);
    }
}
