package app.model;

import app.data.ApiResponse;

/**
 * Status of an invitation, with the response status.
 */
public class InvitationStatusResponse extends ApiResponse {
    private int invitationStatus;
}
