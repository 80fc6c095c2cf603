/*
 * Base register-screen router whose createIntent returns null; the protected activity field lets
 * subclasses build a real intent.
 */
package app.auth.nav;

import android.content.Intent;

import com.valtevel.woworker.ui.login.create_account.register.RegisterActivity;

import app.model.OrganizationInfo;

public class RegisterRouter {

    protected RegisterActivity activity;

    public RegisterRouter(RegisterActivity activity) {
        this.activity = activity;
    }

    public Intent createIntent(String userName, int requestCode, OrganizationInfo organizationInfo) {
        return null;
    }
}
