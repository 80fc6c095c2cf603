/*
 * Supplies the user session and sends a message to destination ids for a registered presenter.
 */
package app.coworker;

import app.model.UserSession;

import java.util.ArrayList;

public interface CoworkerModel {

    UserSession getUserData();

    void setPresenter(CoworkerListView presenter);

    void sendRequest(String message, ArrayList<String> destinations);
}
