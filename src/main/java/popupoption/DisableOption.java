/*
 * Returns a new OPTION_DISABLE popup entry each time, with its label resolved through
 * LanguageManager.
 */
package popupoption;

import app.util.LanguageManager;
import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.PopupOption;
import strings.StringDecoder;

public class DisableOption implements PopupOptionSource {
    @Override
    public PopupOption createPopupOption() {
        // Like DeleteOption, it passes R.color.survey_finished as the colour argument instead of
        // AppUtils.primaryColor.
        return new PopupOption(PopupOptionType.OPTION_DISABLE, LanguageManager.getString(StringDecoder.decode(-214413191565932L)),StringDecoder.decode(-215499818291820L), StringDecoder.decode(-215504113259116L),R.color.survey_finished);
    }
}
