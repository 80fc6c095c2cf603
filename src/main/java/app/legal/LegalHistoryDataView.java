/*
 * The screen side of legal history: it receives the list to display and any service error raised
 * while loading it.
 */
package app.legal;

import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;

public interface LegalHistoryDataView extends ContextView {
    void showLegalHistory(ArrayList<LegalHistory> legalHistory);

    void errorService(HappyException exception);
}
