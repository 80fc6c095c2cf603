/*
 * Fetches the ticket type tree for a category and reports the type whose category key matches a
 * requested id. loadCategory builds a JSON body from the email, category type, app version code
 * and stored setting. It shows a preparing toast and sends the request with the wanted id carried
 * in a Bundle. onResponse ends loading, reads that id back, searches the returned types depth
 * first and hands the match, or null, to the listener. On failure only the loading state ends and
 * the listener is not called.
 */
package rj.ticket;

import android.os.Bundle;

import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

import app.model.TicketTypesHolder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import java.util.ArrayList;

import app.http.HttpClient;

public class TicketCategoryFinder implements HttpClient.Callback {

    private final TicketListener listener;
    private final ContextView view;

    /**
     * Receives the matched type, which is null when no type in the tree has the requested key.
     */
    public interface TicketListener {
        void onTicketFound(TypeTicket ticketResponse);
    }

    public TicketCategoryFinder(TicketListener listener, ContextView view) {
        this.listener = listener;
        this.view = view;
    }

    /**
     * Depth-first search that returns the first match. A node's children are searched before its
     * later siblings, and the loop stops once something is found. Example: searching 5 in [A(key
     * 1, children [B(key 5)]), C(key 5)] returns B and never checks C.
     */
    private TypeTicket findTicketByCategory(int ticketCategoryKeyId,
                                            ArrayList<TypeTicket> typeTickets) {
        TypeTicket ticketResponse = null;
        for (int i = 0; i < typeTickets.size() && ticketResponse == null; i++) {
            TypeTicket ticketResponseAux = typeTickets.get(i);

            if (ticketResponseAux.getTicketCategoryKeyId() == ticketCategoryKeyId) {
                ticketResponse = ticketResponseAux;
            } else {
                // getChildren is called on every non-matching node, so each must return a non-null
                // list.
                if (!ticketResponseAux.getChildren().isEmpty()) {
                    // Busca recursivamente entre los hijos
                    ticketResponse =
                            findTicketByCategory(ticketCategoryKeyId, ticketResponseAux.getChildren());
                }
            }
        }
        return ticketResponse;
    }

    @Override
    public void onResponse(TicketTypesHolder ticketResponse, Bundle resultBundle,
                          String successMessage) {
        view.finishLoading();

        // Reads back the id that loadCategory stored under the same "category_ticket" key; both
        // keys must stay identical.
        int categoryTicketId = resultBundle.getInt("category_ticket");
        TypeTicket findingTicket = findTicketByCategory(
                categoryTicketId,
                ticketResponse.getTypes()
        );
        listener.onTicketFound(findingTicket);
    }

    public void loadCategory(int categoryType, int ticketCategoryKeyId, String email) {
        String jsonBody = JsonBodyBuilder.buildCategoryBody(
                email,
                categoryType,
                AppHelper.getVersionCode(view.getContext()),
                AppHelper.getStoredSetting(view.getContext())
        );

        view.showToast(LanguageManager.getString("PREPARING"));

        // Carrying the wanted id in the request Bundle lets onResponse know what to search for
        // without keeping it in a field.
        Bundle params = new Bundle();
        params.putInt("category_ticket", ticketCategoryKeyId);

        HttpClient.send(jsonBody, params, this);
    }

    @Override
    public void failureCall(HappyException exception) {
        // Only loading is ended here; the listener gets no callback, not even null.
        view.finishLoading();
    }
}
