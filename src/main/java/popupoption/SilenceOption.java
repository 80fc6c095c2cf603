/*
 * Creates the OPTION_SILENCE popup entry on each call, with its label resolved through
 * LanguageManager.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class SilenceOption implements PopupOptionSource {

    @Override
    public PopupOption createPopupOption() {
        // The decoded label key is translated, while the next two decoded strings are passed
        // unchanged, followed by the primary color.
        return new PopupOption(PopupOptionType.OPTION_SILENCE, LanguageManager.getString(StringDecoder.decode(-214791148687980L)),StringDecoder.decode(-214739609080428L), StringDecoder.decode(-214692364440172L), AppUtils.primaryColor);
    }
}
