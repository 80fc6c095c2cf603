package model;

import app.data.ApiResponse;

/**
 * The reply to a signature request: only its status and message.
 */
public class RequestResponse extends ApiResponse {
}
