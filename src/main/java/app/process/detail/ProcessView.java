/*
 * Presenter entry points loadContent and restoreState, plus the loaded-data, message, error and
 * loading callbacks that ProcessModelImpl calls.
 */
package app.process.detail;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ProcessData;

public interface ProcessView {

    void loadContent();

    void restoreState(Bundle savedInstanceState);

    void onProcessLoaded(ProcessData result);

    void startLoading();

    void showMessage(String message);

    void errorService(HappyException e);

    void finishLoading();
}
