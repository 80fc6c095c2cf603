package app.popup;

import android.os.Bundle;

import com.valtevel.woworker.beans.PopupOption;

import popupoption.PopupOptionType;

/**
 * One entry of a popup menu: its type, the option shown for it (built from the type when null),
 * the data handed to its action and the action itself.
 */
public class PopupItem {

    /**
     * Null for items made with the three-argument constructor.
     */
    private final PopupOption option;
    private final PopupOptionType type;
    /**
     * The only field that can change after construction.
     */
    private Bundle bundle;
    private final OptionCallback callback;

    public PopupItem(PopupOptionType type, Bundle bundle, OptionCallback callback) {
        this(null, type, bundle, callback);
    }

    public PopupItem(PopupOption option, PopupOptionType type, Bundle bundle, OptionCallback callback) {
        this.option = option;
        this.type = type;
        this.bundle = bundle;
        this.callback = callback;
    }

    public PopupOption getOption() {
        return option;
    }

    public PopupOptionType getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Replaces the whole bundle; the old values are not merged in.
     */
    public void setExtras(Bundle bundle) {
        this.bundle = bundle;
    }

    public OptionCallback getCallback() {
        return callback;
    }
}
