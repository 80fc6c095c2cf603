/*
 * Callbacks through which the expense-creation model reports a finished save, service errors and
 * the start and end of loading.
 */
package expense.create;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface ExpenseCreateCallbacks {


    void onSaveComplete();

    void errorService(HappyException error);

    void finishLoading();

    void startLoading(String title, boolean cancelable);

}
