/*
 * Builds the OPTION_CHANGE_SESSION popup entry, using the same six-argument constructor form as
 * the add-session and close-session entries.
 */
package popupoption;

import app.util.LanguageManager;
import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class ChangeSessionOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // The icon argument is a drawable resource id converted to a string, followed by the
        // primary color, the value 28 and a decoded string.
        return new PopupOption(PopupOptionType.OPTION_CHANGE_SESSION, LanguageManager.getString(StringDecoder.decode(-214645119799916L)),String.valueOf(R.drawable.menucell_icon_change_user),
                AppUtils.primaryColor, 28, StringDecoder.decode(-214572105355884L));
    }
}
