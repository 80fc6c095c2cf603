/*
 * Screen operations the presenter drives: installing the list adapter, starting intents, showing
 * loading and errors, and displaying a selected action's status.
 */
package app.process.detail;

import android.content.Intent;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface ProcessScreen extends ContextView {
    void setAdapter(ProcessAdapter adapter);

    void startIntent(Intent intent);

    void showLoading();

    void errorService(HappyException e);

    void setActionStatus(String name, String status, int icon);
}
