package app.model;

import app.data.ApiResponse;

/**
 * The reply to a change of an invitation's state: the response status alone.
 */
public class InvitationStatusResponse extends ApiResponse {
}
