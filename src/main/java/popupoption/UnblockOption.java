package popupoption;

import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

/**
 * Supplies the unblock entry, OPTION_UNBLOCK, the counterpart of BlockOption's OPTION_BLOCK,
 * built the same way.
 */
public class UnblockOption implements PopupOptionSource {

    @Override
    public PopupOption createPopupOption() {
        return new PopupOption(PopupOptionType.OPTION_UNBLOCK, LanguageManager.getString(StringDecoder.decode(-215345199469164L)), StringDecoder.decode(-215310839730796L), StringDecoder.decode(-215315134698092L),AppUtils.primaryColor);
    }



}
