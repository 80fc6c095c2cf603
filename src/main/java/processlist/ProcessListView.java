/*
 * Screen operations the presenter drives: tab and list setup, switching between content and empty
 * states, opening the detail and filter screens, showing the options dialog, and reporting errors.
 */
package processlist;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.base.model.BaseDataSource;
import evaluation.DataSource;

public interface ProcessListView extends ContextView {

    void setupTabs();

    void openProcessDetail(com.valtevel.woworker.beans.Process process);

    void setupRecyclerView();

    void errorService(HappyException e);

    void showContent();

    void showProcessOptions(com.valtevel.woworker.beans.Process process);

    void updateTabSelection(int tab);

    void setAdapter(ProcessListAdapter adapter);

    void showEmptyState();

    void openFilter(BaseDataSource base, DataSource options);
}
