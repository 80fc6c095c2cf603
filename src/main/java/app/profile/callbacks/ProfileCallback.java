/*
 * Contract for profile loading results, extending ContextView: it receives loaded client settings,
 * event results with their config, service errors and requests to show a dialog.
 */
package app.profile.callbacks;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientConfig;
import app.model.ClientSettings;

import app.base.ContextView;

public interface

ProfileCallback extends ContextView {

    void onItemLoaded(ClientSettings settings);

    void onResult(ClientConfig config, String event, String data);

    void errorService(HappyException exception);

    void showDialog(String title, String message);
}
