package app.auth.nav;

import android.widget.EditText;
import android.widget.TextView;

import com.valtevel.woworker.customviews.TextViewCF;

public interface LoginViewCallback {

    /**
     * Hides the given field and applies the primary color to it.
     * @param fieldPass Field to hide.
     */
    void hideField(TextViewCF fieldPass);

    /**
     * Configures the link shown on the login screen.
     * @param enabled True to show the link, false to hide it keeping its space.
     * @param view Link TextView.
     */
    void bindLink(boolean enabled, TextView view);

    /**
     * Lets a router react to the user and password fields. LoginRouter's default does nothing.
     */
    void watchFields(EditText fieldUser, EditText fieldPass);
}
