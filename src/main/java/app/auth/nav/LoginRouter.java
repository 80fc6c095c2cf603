/*
 * Default login-screen behaviour that subclasses can change: several methods are no-op or
 * null-returning hooks, and the activity field is protected for subclasses to use. The
 * forgot-password and register methods each choose between an external link built from the client
 * settings, a dialog with a null result, and the in-app activity, so callers must handle a null
 * Intent.
 */
package app.auth.nav;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.ui.login.create_account.register.RegisterActivity;
import com.valtevel.woworker.ui.login.forgot_password.forgot.ForgotActivity;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.utils.AppUtils;

import app.model.ClientSettings;
import app.storage2.AppDatabase;
import app.util.LanguageManager;
import strings.StringDecoder;
import dialogs.DialogUtils;

public class LoginRouter implements LoginViewCallback {

    /**
     * The login screen this router acts on. bindLink calls its setupScreen, and the intent
     * builders use it as the context and the dialog owner.
     */
    protected LoginActivity activity;

    public LoginRouter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideField(TextViewCF fieldPass) {
        fieldPass.setVisibility(View.GONE);
        fieldPass.setTextColor(AppUtils.primaryColor);
    }

    public void onRequestFinished(String email, String password, AppDatabase preferences) {
        // By default, do nothing
    }

    public int getTabsVisibility() {
        return 4;
    }

    @Override
    public void bindLink(boolean isEnabled, TextView textView) {
        if (isEnabled) {
            textView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the link's space in the layout. Its text, colour
            // and click handler are set either way.
            textView.setVisibility(View.INVISIBLE);
        }
        textView.setText(LanguageManager.getString(StringDecoder.decode(-561279045358188L)));
        textView.setTextColor(AppUtils.primaryColor);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click reruns the activity's screen setup.
                activity.setupScreen();
            }
        });
    }

    public Intent forgotPasswordIntent(ClientSettings settings) {
        Intent intent;
        // Validate password url
        if (settings != null && !TextUtils.isEmpty(settings.getPasswordUrl())) {
            // Case trace: a non-empty password URL with hasPasswordUrl true gives an intent with a
            // decoded action on that URL. A non-empty URL with hasPasswordUrl false shows a dialog
            // and returns null. Null settings or an empty URL fall through to ForgotActivity.
            if (settings.hasPasswordUrl()) {
                intent = new Intent(StringDecoder.decode(-561206030914156L), Uri.parse(settings.getPasswordUrl()));
            } else {
                String title = LanguageManager.getString(StringDecoder.decode(-561115836600940L));
                String message = LanguageManager.getString(StringDecoder.decode(-561090066797164L));
                DialogUtils.showDialog(activity, title, message);
                intent = null;
            }
        } else {
            intent = new Intent(activity, ForgotActivity.class);
            if (settings != null) {
                // Settings are attached only when present, so ForgotActivity may receive none.
                intent.putExtra(StringDecoder.decode(-561261865489004L), settings);
            }
        }
        return intent;
    }

    public Intent registerIntent(ClientSettings settings) {
        Intent intent;
        // Validate register url
        if (settings != null && !TextUtils.isEmpty(settings.getRegistrationUrl())) {
            // Follows the same three cases as forgotPasswordIntent, using the registration URL and
            // RegisterActivity.
            if (settings.hasRegistrationUrl()) {
                intent = new Intent(StringDecoder.decode(-560961217778284L), Uri.parse(settings.getRegistrationUrl()));
            } else {
                String title = LanguageManager.getString(StringDecoder.decode(-560888203334252L));
                String message = LanguageManager.getString(StringDecoder.decode(-560828073792108L));
                DialogUtils.showDialog(activity, title, message);
                intent = null;
            }
        } else {
            intent = new Intent(activity, RegisterActivity.class);
            // As above, the extra is added only for non-null settings.
            if (settings != null) {
                intent.putExtra(StringDecoder.decode(-560999872483948L), settings);
            }
        }
        return intent;
    }

    @Override
    public void watchFields(android.widget.EditText fieldUser, android.widget.EditText fieldPass) {
        // By default, don't apply this change
    }

    /**
     * Hook for client settings fixed by the build, which the login screen then uses at once.
     * @return null by default: the user picks the client.
     */
    public ClientSettings loadSession(String clientCode) {
        return null;
    }

    /**
     * Hook for an extra intent.
     * @return null by default.
     */
    public Intent noIntent() {
        return null;
    }
}
