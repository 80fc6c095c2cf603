/*
 * View contract for sending a report, showing client settings, dialogs and service errors.
 */
package app.report;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;

import app.base.ContextView;

public interface ReportView extends ContextView {
    void showReportSent();
    void errorService(HappyException error);
    void showClientSettings(ClientSettings clientSettings);

    void showDialog(String title, String message);
}
