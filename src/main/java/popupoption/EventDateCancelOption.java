/*
 * Produces the OPTION_EVENT_DATE_CANCEL popup entry, built in the same five-argument form as the
 * other event option sources.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class EventDateCancelOption implements PopupOptionSource{
    @Override
    public PopupOption createPopupOption() {
        // Only the first decoded key is passed through LanguageManager; the other two decoded
        // strings go to the constructor unchanged.
        return new PopupOption(PopupOptionType.OPTION_EVENT_DATE_CANCEL, LanguageManager.getString(StringDecoder.decode(-214576400323180L)),
                StringDecoder.decode(-214499090911852L), StringDecoder.decode(-214451846271596L), AppUtils.primaryColor);
    }
}
