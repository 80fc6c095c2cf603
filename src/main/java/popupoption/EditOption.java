/*
 * Creates the OPTION_EDIT popup entry for any caller of PopupOptionSource, building a fresh
 * PopupOption on each call.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class EditOption implements PopupOptionSource {

    @Override
    public PopupOption createPopupOption() {
        // Only the first decoded string goes through LanguageManager; the second and third are
        // passed on as decoded.
        return new PopupOption(PopupOptionType.OPTION_EDIT, LanguageManager.getString(StringDecoder.decode(-215001602085484L)), StringDecoder.decode(-215023076921964L),
                StringDecoder.decode(-215010192020076L), AppUtils.primaryColor);
    }
}
