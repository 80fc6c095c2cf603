package app.pin;

import android.os.Bundle;

/**
 * What the PIN change screen asks of its presenter.
 */
public interface PinInteractorListener {

    /**
     * Must run before initView, which reads the mode restored here.
     */
    void restoreState(Bundle extras);

    void initView();

    void onSubmit();

    void onResendClicked();

    void onDialogConfirmed();
}
