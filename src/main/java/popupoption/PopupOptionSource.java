package popupoption;

import com.valtevel.woworker.beans.PopupOption;

/**
 * Builds the popup option shown for one PopupOptionType.
 */
public interface PopupOptionSource {
    /**
     * PopupOptionFactory calls this on every create for the type, so it should return a new option
     * each time.
     */
    PopupOption createPopupOption();
}
