/*
 * Builds the popup entry tagged OPTION_ADD_SESSION, and returns a new PopupOption each time a
 * caller asks this PopupOptionSource for one.
 */
package popupoption;

import app.util.LanguageManager;
import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class AddSessionOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The icon is the drawable's integer resource id turned into decimal text; this
        // constructor form also takes AppUtils.primaryColor, the value 28 and a further decoded
        // string.
        return new PopupOption(PopupOptionType.OPTION_ADD_SESSION, LanguageManager.getString(StringDecoder.decode(-214919997706860L)),String.valueOf(R.drawable.menucell_icon_add_user), AppUtils.primaryColor, 28, StringDecoder.decode(-214834098360940L));

    }
}
