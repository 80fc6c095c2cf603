package app.model;

import app.data.ApiResponse;

/**
 * The periods a reviewer evaluates.
 */
public class ReviewerPeriodList extends ApiResponse {
}
