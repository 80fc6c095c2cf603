package app.model;

import app.data.ApiResponse;

/**
 * Search results with the response status.
 */
public class SearchResponse extends ApiResponse {
}
