/*
 * Produces the OPTION_SUBSCRIBE popup entry, creating a new PopupOption each time a caller asks
 * this PopupOptionSource.
 */
package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class SubscribeOption implements PopupOptionSource{

    @Override
    public PopupOption createPopupOption() {
        // Only the first decoded key is translated through LanguageManager; the other two decoded
        // strings and AppUtils.primaryColor go to the constructor as they are.
        return new PopupOption(PopupOptionType.OPTION_SUBSCRIBE,LanguageManager.getString(StringDecoder.decode(-215431098815084L)),StringDecoder.decode(-215388149142124L),
                StringDecoder.decode(-215392444109420L),AppUtils.primaryColor);
    }
}
