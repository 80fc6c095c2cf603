package app.model;

import app.data.ApiResponse;

/**
 * Profile information with the response status.
 */
public class ProfileInfo extends ApiResponse {
}
