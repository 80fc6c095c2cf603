/*
 * Creates the OPTION_EVENT_READ_USER_CARD popup entry on request, built with the five-argument
 * PopupOption constructor.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class EventReadUserCardOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The label is looked up in LanguageManager from a decoded key; the remaining decoded
        // strings are passed through untranslated.
        return new PopupOption(PopupOptionType.OPTION_EVENT_READ_USER_CARD, LanguageManager.getString(StringDecoder.decode(-215280774959724L)), StringDecoder.decode(-215216350450284L), StringDecoder.decode(-215220645417580L), AppUtils.primaryColor);
    }
}
