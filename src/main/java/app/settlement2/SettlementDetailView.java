/*
 * Detail screen contract for one settlement: state restore, summary and detail display, submit
 * with message, reload, loading end, messages, service errors and changed result.
 */
package app.settlement2;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.SettlementDetailResponse;

public interface SettlementDetailView {
	void restoreState(Bundle savedInstanceState);
	void showSummary(SettlementDetailResponse detail);
	void showDetail(SettlementDetailResponse detail);
	void setChangedResult();
	void submitWithMessage(String message, String action);
	void start();
	void showMessage(String message);
	void reloadDetail();
	void finishLoading();
	void errorService(HappyException he);
}
