/*
 * Supplies the OPTION_DELETE popup entry, built from a translated label, two decoded strings and a
 * color resource.
 */
package popupoption;

import app.util.LanguageManager;
import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.PopupOption;
import strings.StringDecoder;

public class DeleteOption implements PopupOptionSource {

    @Override
    public PopupOption createPopupOption() {
        // The colour argument is the resource id R.color.survey_finished. Among these entries only
        // this one and DisableOption use it instead of AppUtils.primaryColor.
        return new PopupOption(PopupOptionType.OPTION_DELETE, LanguageManager.getString(StringDecoder.decode(-214821213459052L)),StringDecoder.decode(-214799738622572L), StringDecoder.decode(-214786853720684L), R.color.survey_finished);
    }
}
