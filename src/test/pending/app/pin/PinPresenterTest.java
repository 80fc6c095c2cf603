package app.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import strings.StringDecoder;

/**
 * The PIN change as ChangePinActivity drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinPresenterTest {

    static class PinScreen implements PinView {
        final List<String> calls = new ArrayList<>();
        String first = "";
        String second = "";
        String third = "";

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Activity getActivity() { return null; }
        public void setupListeners() { calls.add("listeners"); }
        public String getFirstCode() { return first; }
        public String getSecondCode() { return second; }
        public String getThirdCode() { return third; }
        public void resetCountdown() { calls.add("codeMode"); }
        public void setResendEnabled(boolean enabled) { calls.add("resend " + enabled); }
        public void navigateNext() { calls.add("askSendCode"); }
        public void showCodeSent() { calls.add("changed"); }
        public void showVerificationFailed() { calls.add("reopen"); }
        public void showLoading() { calls.add("loading"); }
        public void showDialog(String title, String message) { calls.add("dialog " + message); }
        public void showToast(String message) { calls.add("toast"); }
        public void finishLoading() { calls.add("finishLoading"); }
        public void errorService(HappyException e) { calls.add("errorService"); }
    }

    private final PinScreen view = new PinScreen();
    private final PinPresenter presenter = new PinPresenter(view);

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void codeCanBeAskedForOnlyUntilItWasSent() {
        presenter.restoreState(null);
        presenter.initView();
        presenter.onResendClicked();
        assertEquals(List.of("listeners", "resend true", "askSendCode"), view.calls);

        view.calls.clear();
        // The extras the screen restarts itself with once the code was sent.
        Bundle extras = new Bundle();
        extras.putBoolean(StringDecoder.decode(-245856647139948L), true);
        presenter.restoreState(extras);
        presenter.initView();
        assertEquals(List.of("listeners", "codeMode", "resend false"), view.calls);
    }

    @Test
    public void submitNeedsThreeFieldsAndTwoEqualNewPins() {
        view.first = "1111";
        view.second = "2222";
        presenter.onSubmit();
        view.third = "3333";
        presenter.onSubmit();

        assertEquals(List.of("dialog " + text(R.string.signin_pin_empty), "dialog " + text(R.string.signin_pin_mismatch)), view.calls);
        assertTrue(!view.calls.contains("loading"));
    }
}
