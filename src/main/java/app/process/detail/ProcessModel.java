/*
 * Data operations the presenter calls: attach a callback view, load a process and submit an
 * action.
 */
package app.process.detail;

import app.model.ProcessData;

public interface ProcessModel {
    void attachView(ProcessView view);

    ProcessData loadProcess(String id);

    void submitAction(String process, String id);
}
