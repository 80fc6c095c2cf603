/*
 * Connects the change-password screen with PasswordModelImpl. On submit it validates the three
 * fields, then either sends the request or shows one dialog listing every problem. It relays the
 * model's callbacks to the screen: messages, errors, end of loading and success. The session is
 * read once at construction and supplies the required password level.
 */
package app.password;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.util.LanguageManager;

import strings.StringDecoder;

public class PasswordPresenter implements PasswordView {

    private final ChangePasswordView view;
    private final PasswordModel model;

    private final UserSession userData;

    public PasswordPresenter(ChangePasswordView view){
        this.view = view;
        // The model gets the screen's context and reports back to this presenter.
        model = new PasswordModelImpl(view.getContext());
        model.setView(this);
        userData = model.getUserData();
    }

    private String validatePasswords(String currentPassword, String newPassword, String retypePassword){
        StringBuilder sb = new StringBuilder();
        // Each empty field adds its own localized message plus a separator, so several problems
        // can show together.
        if(currentPassword.length() == 0){
            sb.append(LanguageManager.getString(StringDecoder.decode(-244967588909676L))).append(StringDecoder.decode(-244860214727276L));
        }
        if(newPassword.length() == 0){
            sb.append(LanguageManager.getString(StringDecoder.decode(-244851624792684L))).append(StringDecoder.decode(-244812970087020L));
        }
        if(retypePassword.length() == 0){
            sb.append(LanguageManager.getString(StringDecoder.decode(-244804380152428L))).append(StringDecoder.decode(-244645466362476L));
        }
        // The mismatch is checked only when no field was empty. Example: with current empty, new
        // "a" and repeat "b", only the empty current field is reported.
        if(sb.length() == 0 && !newPassword.equals(retypePassword)){
            sb.append(LanguageManager.getString(StringDecoder.decode(-244671236166252L))).append(StringDecoder.decode(-239010469270124L));
        }
        // The strength rule is checked every time, against the screen's current new-password text,
        // even when other errors were found.
        if(!AppUtils.matchesTypePattern(userData.getConfig().getPasswordLevel(), view.getNewPassword())) {
            sb.append(StringDecoder.decode(-239036239073900L) + LanguageManager.getString(StringDecoder.decode(-239031944106604L)));
        }
        return sb.toString();

    }

    @Override
    public void initView() {
        view.tintInputsDefault();
        view.setupListeners();
        view.setPasswordLevel(userData.getConfig().getPasswordLevel());
    }

    @Override
    public void onSubmit() {
        // An empty result means the input is valid; the fields are read again from the screen to
        // build the request.
        String errorMsg = validatePasswords(view.getCurrentPassword(), view.getNewPassword(), view.getRepeatPassword());

        if(errorMsg.length() == 0){
            model.sendRequest(view.getCurrentPassword(), view.getNewPassword());
        }else {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-245070668124780L)) + StringDecoder.decode(-244997653680748L) + LanguageManager.getString(StringDecoder.decode(-244993358713452L)), errorMsg);
        }
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void onPasswordUpdated() {
        // A successful change closes the screen.
        view.finishScreen();
    }
}
