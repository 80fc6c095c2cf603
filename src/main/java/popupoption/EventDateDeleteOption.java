/*
 * Supplies the OPTION_EVENT_DATE_DELETE popup entry, creating a fresh PopupOption whenever a
 * caller asks this source for one.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class EventDateDeleteOption implements PopupOptionSource{
    @Override
    public PopupOption createPopupOption() {
        // The decoded label key is translated, and two further decoded strings and the primary
        // color fill the remaining slots.
        return new PopupOption(PopupOptionType.OPTION_EVENT_DATE_DELETE, LanguageManager.getString(StringDecoder.decode(-215173400777324L)),
                StringDecoder.decode(-215096091365996L), StringDecoder.decode(-215100386333292L), AppUtils.primaryColor);
    }
}
