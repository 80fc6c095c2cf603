/*
 * Holds direct references to the header's views, taken once from the generated binding so the
 * adapter can fill them without lookups.
 */
package ticketdetail;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import databinding.TicketHeaderBinding;

/**
 * Holder of the ticket detail's header: category, status icon, the ticket's text, its media and
 * documents, date and platform.
 */
public class AlertsController extends RecyclerView.ViewHolder {

    /**
     * The fields are public and not final, so the adapter reads them directly when it binds the
     * header.
     */
    public TextView categoryView;
    public ImageView statusIcon;
    public TextView contentView;
    public RelativeLayout mediaContainer;
    public LinearLayout documentsContainer;
    public TextView dateView;
    public TextView platformView;

    public AlertsController(TicketHeaderBinding binding) {
        // The binding's root becomes this holder's itemView, and the fields below are views of
        // that same inflated layout.
        super(binding.getRoot());
        categoryView = binding.categoryText;
        statusIcon = binding.statusIcon;
        contentView = binding.contentText;
        mediaContainer = binding.mediaContainer;
        documentsContainer = binding.documentsContainer;
        dateView = binding.dateText;
        platformView = binding.platformText;
    }
}
