/*
 * Data contract: cached process lists, process detail requests, and the presenter receiving
 * results.
 */
package processlist;

import app.model.FormData;

public interface ProcessListModel {

    FormData getCachedProcess(String processListData);

    void fetchDetail(com.valtevel.woworker.beans.Process processDetail);

    void attachView(ProcessListPresenter presenter);
}
