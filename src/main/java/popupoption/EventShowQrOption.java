/*
 * Builds the OPTION_EVENT_SHOW_QR popup entry, returning a new PopupOption on each call through
 * PopupOptionSource.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class EventShowQrOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The first decoded string is translated into the label, and the next two are passed as
        // decoded, followed by AppUtils.primaryColor.
        return new PopupOption(PopupOptionType.OPTION_EVENT_SHOW_QR,LanguageManager.getString(StringDecoder.decode(-213833370980972L)),
                StringDecoder.decode(-213807601177196L),StringDecoder.decode(-213811896144492L),AppUtils.primaryColor);
    }
}
