/*
 * Creates the OPTION_CLOSE_SESSION popup entry on each request, with its label translated through
 * LanguageManager.
 */
package popupoption;

import app.util.LanguageManager;
import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class CloseSessionOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The tab_icon_logout drawable id is passed as text rather than as an int, because this
        // constructor form takes the icon as a string.
        return new PopupOption(PopupOptionType.OPTION_CLOSE_SESSION, LanguageManager.getString(StringDecoder.decode(-211750311842412L)),String.valueOf(R.drawable.tab_icon_logout),
                AppUtils.primaryColor, 28, StringDecoder.decode(-211720247071340L));
    }
}
