/*
 * Turns a PopupOptionType into a PopupOption in two steps: sourceOf picks the matching
 * PopupOptionSource, and create asks that source to build the option. A new source object is made
 * on every call and none is kept, so the factory holds no state and one instance can be reused.
 */
package popupoption;

import com.valtevel.woworker.beans.PopupOption;

/**
 * Builds the popup option of a type from its PopupOptionSource; a type with no source gives null.
 */
public class PopupOptionFactory {

    public PopupOption create(PopupOptionType type) {
        PopupOptionSource source = sourceOf(type);
        // The source's result is returned as is.
        return source != null ? source.createPopupOption() : null;
    }

    private PopupOptionSource sourceOf(PopupOptionType type) {
        // Needed because a switch on a null enum throws NullPointerException; a null type gives
        // null like an unlisted one.
        if (type == null) {
            return null;
        }
        // Each listed constant maps to one source class; a constant added to PopupOptionType
        // without a case here still compiles and quietly yields null through default.
        switch (type) {
            case OPTION_EDIT:
                return new EditOption();
            case OPTION_DELETE:
                return new DeleteOption();
            case OPTION_UNBLOCK:
                return new UnblockOption();
            case OPTION_SILENCE:
                return new SilenceOption();
            case OPTION_BLOCK:
                return new BlockOption();
            case OPTION_REPORT:
                return new ReportOption();
            case OPTION_ANSWER:
                return new AnswerOption();
            case OPTION_DISABLE:
                return new DisableOption();
            case OPTION_ADD_SESSION:
                return new AddSessionOption();
            case OPTION_CHANGE_SESSION:
                return new ChangeSessionOption();
            case OPTION_CLOSE_SESSION:
                return new CloseSessionOption();
            case OPTION_EVENT_SHOW_QR:
                return new EventShowQrOption();
            case OPTION_EVENT_READ_USER_CARD:
                return new EventReadUserCardOption();
            case OPTION_EVENT_ADD_ASSISTANCE:
                return new EventAddAssistanceOption();
            case OPTION_MUTE:
                return new MuteOption();
            case OPTION_SUBSCRIBE:
                return new SubscribeOption();
            case OPTION_READ_QR:
                return new ReadQrOption();
            case OPTION_EVENT_CANCEL:
                return new EventCancelOption();
            case OPTION_EVENT_DATE_CANCEL:
                return new EventDateCancelOption();
            case OPTION_EVENT_DATE_DELETE:
                return new EventDateDeleteOption();
            case OPTION_REPORT_USER:
                return new ReportUserOption();
            case OPTION_UNMUTE:
                return new UnmuteOption();
            default:
                return null;
        }
    }
}
