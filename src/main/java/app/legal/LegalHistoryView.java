/*
 * Callbacks the model uses to report results, errors and loading state back to the presenter,
 * which implements them.
 */
package app.legal;

import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface LegalHistoryView {

    void showHistory(ArrayList<LegalHistory> history);


    void finishLoading();

    void startLoading(String message, boolean showDialog);


    void errorService(HappyException exception);
}
