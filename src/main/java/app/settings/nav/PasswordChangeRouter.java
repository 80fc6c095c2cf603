/*
 * Decides whether the password change screen may be reached. isAllowed combines client settings
 * parsed from JSON with a flag stored in AppDatabase under a key derived from the user id, and
 * createChangePasswordIntent builds the Intent that opens ChangePasswordActivity.
 */
package app.settings.nav;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.woworker.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.UserSession;

import app.util.JsonResponseParser;
import app.util.Logger;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import images.ImageLoader;

public class PasswordChangeRouter {
    private static final String TAG = StringDecoder.decode(-559251820794476L);

    protected final Activity activity;
    protected UserSession user;
    protected AppDatabase session;
    protected ImageLoader dialogHelper;

    public PasswordChangeRouter(
            Activity activity,
            UserSession user,
            AppDatabase session) {
        this.user = user;
        this.activity = activity;
        this.session = session;

        dialogHelper = new ImageLoader(activity);
    }

    public boolean isAllowed(String jsonSettings) {
        // The stored flag is read before any parsing and matters only for login type 4.
        String logged = session.getValue(TextBuilder.composeTextLk(user.getId()));

        ClientSettings settings = null;
        if (jsonSettings != null) {

            try {
                // A parse failure is logged and leaves settings null, which falls through to
                // allowing the change.
                settings = JsonResponseParser.parseClientSettings(jsonSettings);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-559393554715244L),
                        StringDecoder.decode(-559342015107692L), e);
            }

            if (settings != null) {

                // Login types 2 and 5 always block it; type 4 only when the stored flag is set
                if (settings.getTypeLogin() == 2 ||
                        settings.getTypeLogin() == 5 ||
                        (settings.getTypeLogin() == 4 &&
                                AppUtils.parseBooleanValue(logged))) {
                    return false;
                }
            }
        }

        // Reached when the JSON is null or unparsable, or when its login type is not one of the
        // blocked cases, for example type 4 with the flag false.
        return true;
    }

    public boolean canNavigate() {
        return true;
    }

    /**
     * Only builds the Intent; starting it is left to the caller.
     */
    public Intent createChangePasswordIntent() {
        return new Intent(activity, ChangePasswordActivity.class);
    }
}
