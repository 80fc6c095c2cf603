/*
 * Builds the OPTION_EVENT_CANCEL popup entry whenever createPopupOption is called, returning a new
 * instance every time.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class EventCancelOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The translated label comes first, then two decoded strings, with AppUtils.primaryColor
        // as the final argument.
        return new PopupOption(PopupOptionType.OPTION_EVENT_CANCEL,LanguageManager.getString(StringDecoder.decode(-213764651504236L)),
                StringDecoder.decode(-213751766602348L),StringDecoder.decode(-213738881700460L),AppUtils.primaryColor);
    }
}
