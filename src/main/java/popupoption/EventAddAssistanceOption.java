/*
 * Supplies the OPTION_EVENT_ADD_ASSISTANCE popup entry, one of several event-related sources that
 * share the five-argument PopupOption form.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class EventAddAssistanceOption implements PopupOptionSource{

    @Override
    public PopupOption createPopupOption() {
        // The label key is decoded and translated, while the following two decoded values and the
        // primary color complete the entry.
        return new PopupOption(PopupOptionType.OPTION_EVENT_ADD_ASSISTANCE, LanguageManager.getString(StringDecoder.decode(-215121861169772L)),
                StringDecoder.decode(-215044551758444L), StringDecoder.decode(-215048846725740L), AppUtils.primaryColor);
    }
}
