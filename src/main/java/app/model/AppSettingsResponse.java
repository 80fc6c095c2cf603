package app.model;

import app.data.ApiResponse;

/**
 * App settings response: the settings payload with the response status.
 */
public class AppSettingsResponse extends ApiResponse {
}
