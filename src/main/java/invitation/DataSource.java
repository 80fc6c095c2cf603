package invitation;

/**
 * Requests of the invitations screen: a state change of one coworker's invitation and a page of the
 * event date's invitations; the results go to the view set here.
 */
public interface DataSource {
    void changeInvitationState(String id, int eventId, int eventDateId, int state, boolean showToast);

    /**
     * pageNumber and pageSize pick the page, and filterText narrows the invitations listed.
     */
    void loadInvitations(int eventId, int eventDateId, int pageNumber, int pageSize, String filterText);

    void setView(InvitationsView view);
}
