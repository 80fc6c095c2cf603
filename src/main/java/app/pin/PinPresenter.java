package app.pin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.PersonalApi;

import app.data.ApiResponse;
import app.model.UserSession;
import app.network.ApiClient;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import strings.StringDecoder;

/**
 * Changes the PIN: the first input holds the current PIN, or the code sent by email once one was
 * asked for; the other two hold the new PIN twice.
 */
public class PinPresenter implements PinInteractorListener {

    private final PinView view;
    private final Context context;
    /**
     * True when the screen was opened again after a code was sent by email.
     */
    private boolean codeSent = false;

    public PinPresenter(PinView view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * A null bundle, or one without the flag, leaves the screen in current-PIN mode.
     */
    @Override
    public void restoreState(Bundle extras) {
        // The screen restarts itself with this flag set once the code was sent.
        codeSent = extras != null && extras.getBoolean(StringDecoder.decode(-245856647139948L), false);
    }

    @Override
    public void initView() {
        view.setupListeners();
        // In code mode the first input takes the emailed code instead of the current PIN.
        if (codeSent) {
            view.showCodeInput();
        }
        // The code can be asked for only while the current PIN is expected.
        view.setResendEnabled(!codeSent);
    }

    /**
     * Returns an empty string when the three inputs are acceptable, else one line per problem.
     */
    String validate(String first, String second, String third) {
        // At most one message is added. Emptiness is checked first and hides a mismatch, and the
        // first input is only checked for being empty.
        StringBuilder message = new StringBuilder();
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second) || TextUtils.isEmpty(third)) {
            message.append(context.getString(R.string.signin_pin_empty));
        } else if (!second.equals(third)) {
            message.append(context.getString(R.string.signin_pin_mismatch));
        }
        return message.toString();
    }

    @Override
    public void onSubmit() {
        String first = view.getFirstCode();
        String second = view.getSecondCode();
        String third = view.getThirdCode();
        String errors = validate(first, second, third);
        if (!TextUtils.isEmpty(errors)) {
            view.showDialog(context.getString(R.string.signin_pin_title), errors);
            return;
        }
        UserSession session = UserSession.getInstance(context);
        // With no session the submit ends silently: no dialog, and no loading state that would
        // need finishing.
        if (session == null) {
            return;
        }
        // Reset only once validation has passed and a request is about to go out.
        view.tintInputsDefault();
        // ResultCallback calls finishLoading on every reply and failure, so this loading always
        // ends.
        view.showLoadingMessage(context.getString(R.string.signin_loading));
        // first goes as the current PIN or the emailed code, second as the new PIN. third is not
        // sent, since validation proved it equal to second.
        String body = JsonBodyBuilder.buildChangePinBody(session.getSessionId(), first, second,
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        PersonalApi api = ApiClient.getClient().create(PersonalApi.class);
        api.changePin(ApiClient.createJsonBody(body)).enqueue(new ResultCallback() {
            @Override
            void onResult(ApiResponse response) {
                // Only an OK status reaches here; every other outcome went to errorService.
                view.showCodeSent();
            }
        });
    }

    @Override
    public void onResendClicked() {
        // Only asks for confirmation; the request is sent from onDialogConfirmed.
        view.confirmSendCode();
    }

    /**
     * Asks the server to send a code by email, then opens the screen in the code mode.
     */
    @Override
    public void onDialogConfirmed() {
        UserSession session = UserSession.getInstance(context);
        // Without a session nothing is sent and no loading is shown.
        if (session == null) {
            return;
        }
        view.showLoadingMessage(context.getString(R.string.signin_loading));
        // This body carries no PIN: only the session, version code and stored setting.
        String body = JsonBodyBuilder.buildPairBody(session.getSessionId(),
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        PersonalApi api = ApiClient.getClient().create(PersonalApi.class);
        api.setCode(ApiClient.createJsonBody(body)).enqueue(new ResultCallback() {
            @Override
            void onResult(ApiResponse response) {
                view.reopenInCodeMode();
            }
        });
    }

    /**
     * Ends the loading, then hands an OK reply on; anything else reaches the view as an error.
     */
    private abstract class ResultCallback implements Callback<String> {

        abstract void onResult(ApiResponse response);

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Runs before parsing, so loading also ends when the parser throws or the status is
            // not OK.
            view.finishLoading();
            try {
                ApiResponse result = JsonResponseParser.parseStatusResponse(response.body());
                if (result.isStatusOk()) {
                    onResult(result);
                } else {
                    // A non-OK status is shown as a connection error; nothing from the server's
                    // reply is passed to the view.
                    view.errorService(new ConnectionServiceException());
                }
            } catch (HappyException e) {
                view.errorService(e);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Loading ends on transport failure too, and the cause is reported as a
            // ConnectionServiceException.
            view.finishLoading();
            view.errorService(new ConnectionServiceException());
        }
    }
}
