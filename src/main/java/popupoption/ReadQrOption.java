/*
 * Produces the OPTION_READ_QR popup entry on each request, with a label translated through
 * LanguageManager.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class ReadQrOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // Only the first decoded string passes through LanguageManager; the second and third reach
        // the constructor as decoded.
        return new PopupOption(PopupOptionType.OPTION_READ_QR, LanguageManager.getString(StringDecoder.decode(-214456141238892L)), StringDecoder.decode(-214421781500524L), StringDecoder.decode(-214408896598636L), AppUtils.primaryColor);
    }
}
