/*
 * Builds the OPTION_REPORT popup entry, returning a fresh PopupOption whenever createPopupOption
 * is called.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class ReportOption implements PopupOptionSource {

    @Override
    public PopupOption createPopupOption() {
        // A decoded key gives the translated label; two more decoded strings and
        // AppUtils.primaryColor fill the remaining arguments.
        return new PopupOption(PopupOptionType.OPTION_REPORT, LanguageManager.getString(StringDecoder.decode(-211724542038636L)),StringDecoder.decode(-214894227903084L), StringDecoder.decode(-214915702739564L), AppUtils.primaryColor);
    }
}
