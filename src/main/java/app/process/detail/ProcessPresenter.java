/*
 * Connects a ProcessScreen to ProcessModelImpl and turns a process's configured actions into
 * ProcessStep rows for ProcessAdapter. loadContent takes the stored copy that the model returns at
 * once, and onProcessLoaded takes the later network result. Both end in refreshList, which creates
 * the adapter on the first non-null process and updates it afterwards. Row clicks open an intent,
 * and they first submit the action when its type id is 3 and its status is 2. Button clicks show
 * the row's name, a status text and an icon on the screen.
 */
package app.process.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ProcessAction;
import com.valtevel.woworker.beans.ProcessActionDetail;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.intent.IntentRouter;
import app.model.ProcessData;
import app.process.ProcessStep;
import app.util.LanguageManager;

import strings.StringDecoder;

import java.util.ArrayList;

public class ProcessPresenter implements ProcessView {
    private final ProcessScreen view;
    private ProcessAdapter adapter;
    private final ProcessModel model;
    private com.valtevel.woworker.beans.Process process;
    private String processId;
    /**
     * Lets loadContent build the list only on its first call; later refreshes come through
     * onProcessLoaded.
     */
    private boolean firstLoad = true;

    public ProcessPresenter(ProcessScreen view) {
        this.view = view;
        this.model = new ProcessModelImpl(view.getContext());
        this.model.attachView(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            process = (com.valtevel.woworker.beans.Process) savedInstanceState.getSerializable(StringDecoder.decode(-455708749222508L));
            processId = savedInstanceState.getString(StringDecoder.decode(-455674389484140L), StringDecoder.decode(-455635734778476L));
            // A restored process overrides the stored id with its own.
            if (process != null) {
                processId = process.getId();
            }
        }
    }

    @Override
    public void loadContent() {
        if (!TextUtils.isEmpty(processId)) {
            ProcessData result = model.loadProcess(processId);
            if (result != null && result.getProcess() != null) {
                process = result.getProcess();
            }
            if (firstLoad) {
                firstLoad = false;
                // Runs even when no stored copy exists; refreshList then does nothing until a
                // process arrives.
                refreshList();
            }
        }
    }

    @Override
    public void onProcessLoaded(ProcessData result) {
        // A result without a process keeps the previous one, but the list is still rebuilt.
        if (result.getProcess() != null) {
            process = result.getProcess();
        }
        refreshList();
    }

    private void refreshList() {
        if (process != null) {
            ArrayList<ProcessStep> items = buildItems();
            if (adapter == null) {
                adapter = new ProcessAdapter(process, items, this::onItemClick, this::onButtonClick);
                view.setAdapter(adapter);
            } else {
                adapter.update(process, items);
            }
        }
    }

    private ArrayList<ProcessStep> buildItems() {
        ArrayList<ProcessStep> result = new ArrayList<>();
        boolean first = true;
        for (ProcessAction action : process.getConfig()) {
            // A blocked process shows its message once, before the first action with status 0
            if (process.isBlocked() && first) {
                if (action.getStatus() == 0) {
                    first = false;
                    // The message row has status -1, type id -1 and no detail, and it carries the
                    // blocked message.
                    result.add(new ProcessStep(process.getId(), StringDecoder.decode(-456198375494252L), -1, -1, StringDecoder.decode(-456202670461548L), null, process.getBlockedMsg()));
                }
            }
            // Each detail becomes its own row, so an action with no details adds no rows.
            for (ProcessActionDetail detail : action.getDetail()) {
                result.add(new ProcessStep(process.getId(), action.getActionId(), action.getTypeId(), statusCode(action, detail), action.getStartDate(), detail, StringDecoder.decode(-456224145298028L)));
            }
        }
        return result;
    }

    // Maps an action detail to the status code used by the list items
    private int statusCode(ProcessAction action, ProcessActionDetail detail) {
        // Examples: status 1 gives 1; status 2, type 4 and ticket status 15 gives 1; status 0
        // gives 0; status 2, type 4 and ticket 13 gives 2; ticket 5 gives -2; status 2 with type 3
        // gives 2.
        if (action.getStatus() == 1 || isTicketCompleted(action, detail)) {
            return 1;
        } else if (action.getStatus() == 0) {
            return 0;
        } else {
            return isRequestPending(action, detail) ? -2 : 2;
        }
    }

    private boolean isTicketCompleted(ProcessAction action, ProcessActionDetail detail) {
        return action.getStatus() == 2 && action.getTypeId() == 4 && (detail.getTicketStatusId() == 3 || detail.getTicketStatusId() == 4 || detail.getTicketStatusId() == 15);
    }

    private boolean isRequestPending(ProcessAction action, ProcessActionDetail detail) {
        return action.getStatus() == 2 && action.getTypeId() == 4 && detail.getTicketStatusId() != 13;
    }

    private void onItemClick(View v) {
        // The tag set on the row view must hold its ProcessStep; onActionClick ignores a null tag.
        ProcessStep action = (ProcessStep) v.getTag();
        onActionClick(action);
    }

    private void onButtonClick(View v) {
        ProcessStep action = (ProcessStep) v.getTag();
        bindItem(action);
    }

    private void onActionClick(ProcessStep action) {
        if (action != null) {
            IntentRouter builder = new IntentRouter(view.getActivity());
            // The submission is sent without waiting, and the intent is started either way.
            if (action.getTypeId() == 3 && action.getStatus() == 2) {
                model.submitAction(process.getId(), action.getActionId());
            }
            view.startIntent(builder.resolveIntent(action, view.getContext()));
        }
    }

    private void bindItem(ProcessStep action) {
        // This default text stays for status 0 and 2 rows, which get the status_2 icon; the
        // blocked row, with status -1, reaches the type id check.
        String status = LanguageManager.getString(StringDecoder.decode(-455588490138220L));
        int icon;
        // The status field carries the statusCode result, and type id -1 marks the
        // blocked-message row.
        if (action.getStatus() == -2) {
            status = LanguageManager.getString(StringDecoder.decode(-455489705890412L));
            icon = R.drawable.process_action_status_3;
        } else if (action.getStatus() == 1) {
            status = LanguageManager.getString(StringDecoder.decode(-455365151838828L));
            icon = R.drawable.process_action_status_1;
        } else if (action.getTypeId() == -1) {
            status = LanguageManager.getString(StringDecoder.decode(-455214827983468L));
            icon = R.drawable.process_action_status_0;
        } else {
            icon = R.drawable.process_action_status_2;
        }
        // The blocked-message row has no detail; getDisplayName gives its message instead.
        view.setActionStatus(action.getDisplayName(), status, icon);
    }

    @Override
    public void startLoading() {
        view.showLoading();
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void errorService(HappyException e) {
        // Errors go straight to the screen without ending loading here; the model calls
        // finishLoading separately.
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
