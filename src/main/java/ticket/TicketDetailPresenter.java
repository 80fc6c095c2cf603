/*
 * Reads a status color and a serialized ticket from the launching intent, then drives a
 * TicketView. It applies the color and, if a ticket exists, reveals the views and shows a QR code
 * built from the time in seconds, a hash token and the ticket guid.
 */
package ticket;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.AppUtils;

import app.util.Logger;
import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailPresenter {

    private static final String TAG = StringDecoder.decode(-385700782297708L);
    private final TicketView view;
    private int color;
    private Ticket ticket;

    /**
     * readIntent must run first, because setStatusColor and showTicket use the fields it fills;
     * view.getContext() is already needed at that point.
     */
    public TicketDetailPresenter(@NonNull TicketView view, Intent intent) {
        this.view = view;
        readIntent(intent);
        view.setStatusColor(color);
        showTicket();
    }

    @NonNull
    private String buildQrData() {
        JSONObject jText = new JSONObject();
        // Integer division truncates the milliseconds, so 1234567 ms gives 1234.
        long random = System.currentTimeMillis() / 1000;
        String token = AppUtils.hashToHex(random + ticket.getGuid() + ticket.getIdUser());

        try {
            jText.put(StringDecoder.decode(-384841788838508L), random);
            jText.put(StringDecoder.decode(-385898350793324L), token);
            jText.put(StringDecoder.decode(-385889760858732L), ticket.getGuid());
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-385842516218476L), StringDecoder.decode(-385790976610924L), e);
        }

        return jText.toString();
    }

    private void showTicket() {
        // A missing extra leaves ticket null, and then nothing beyond the color is shown.
        if (ticket != null) {
            view.revealViews();
            view.showQrCode(ticket, buildQrData());
        }
    }

    private void readIntent(@NonNull Intent intent) {
        color = intent.getIntExtra(StringDecoder.decode(-384906213347948L), view.getContext().getResources().getColor(R.color.profile_incidences_1));
        ticket = (Ticket) intent.getSerializableExtra(StringDecoder.decode(-384880443544172L));
    }
}
