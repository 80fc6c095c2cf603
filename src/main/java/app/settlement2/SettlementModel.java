/*
 * Loads a settlement detail by id, updates a grouped item value and submits a settlement action,
 * with a detail view attached through attachView.
 */
package app.settlement2;

import app.model.SettlementDetailResponse;

public interface SettlementModel {
	void attachView(SettlementDetailView view);
	SettlementDetailResponse loadDetail(String id);
	void updateItem(String groupId, String value);
	void submitSettlement(String action, String settlementId, String message);
}
