/*
 * Declares the vacation comparison model: it takes a presenter, loads comparatives and a period,
 * and sends detail and comparison requests with a token, while each cached reply is read by its
 * keys without the token.
 */
package com.valtevel.woworker.ui.reports.detail_ticket.action_compare;

/**
 * The requests of the vacation comparison and their cached replies.
 */
interface CompareModel {
    void setPresenter(ComparePresenterContract presenter);

    void loadComparatives();

    void loadPeriod(String token);

    String getCachedDetail(String id_request, String id_action, String start_date, String end_date);

    String getCachedComparison(String id_request, String periodId);

    void requestDetail(String id_request, String id_action, String start_date, String end_date, String token);

    void requestComparison(String id_request, String action_id, String token);
}
