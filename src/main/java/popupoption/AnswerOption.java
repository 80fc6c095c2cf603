/*
 * Supplies the OPTION_ANSWER popup entry through the PopupOptionSource interface, creating a fresh
 * PopupOption on every call.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class AnswerOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The label is fetched from LanguageManager by a decoded key; two more decoded strings and
        // AppUtils.primaryColor fill the remaining constructor slots.
        return new PopupOption(PopupOptionType.OPTION_ANSWER, LanguageManager.getString(StringDecoder.decode(-215014486987372L)),StringDecoder.decode(-214975832281708L), StringDecoder.decode(-214980127249004L), AppUtils.primaryColor);
    }
}
