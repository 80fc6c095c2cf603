/*
 * Supplies the OPTION_UNMUTE popup entry, the counterpart of MuteOption's OPTION_MUTE, built in
 * the same five-argument form.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class UnmuteOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The label comes from LanguageManager by a decoded key; two further decoded strings and
        // the primary color complete the entry.
        return new PopupOption(PopupOptionType.OPTION_UNMUTE, LanguageManager.getString(StringDecoder.decode(-215491228357228L)), StringDecoder.decode(-215405329011308L), StringDecoder.decode(-215409623978604L), AppUtils.primaryColor);
    }
}
