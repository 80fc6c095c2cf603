/*
 * Produces the OPTION_BLOCK popup entry on request; every call to createPopupOption builds a new
 * PopupOption.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class BlockOption implements PopupOptionSource {

    @Override
    public PopupOption createPopupOption() {
        // The label key is decoded first and then looked up in LanguageManager; the next two
        // arguments stay decoded strings without translation.
        return new PopupOption(PopupOptionType.OPTION_BLOCK, LanguageManager.getString(StringDecoder.decode(-214696659407468L)),StringDecoder.decode(-214619349996140L), StringDecoder.decode(-214640824832620L), AppUtils.primaryColor);
    }
}
