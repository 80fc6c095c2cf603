/*
 * Supplies the OPTION_MUTE popup entry, creating a new PopupOption each time it is asked.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class MuteOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The label is looked up in LanguageManager by a decoded key; two further decoded strings
        // and the primary color complete the entry.
        return new PopupOption(PopupOptionType.OPTION_MUTE, LanguageManager.getString(StringDecoder.decode(-215302249796204L)), StringDecoder.decode(-215323724632684L), StringDecoder.decode(-215276479992428L), AppUtils.primaryColor);
    }
}
