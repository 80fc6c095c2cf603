/*
 * Builds one clickable list cell for a DocumentTicket. The constructor inflates the cell binding
 * into this view, loads an icon chosen from the end of the ticket URL, shows the ticket name and
 * shows or hides a confidentiality badge. Taps are sent to the TicketActionListener. Everything is
 * set once in the constructor, so the cell shows the ticket as it was when the cell was created.
 */
package document;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.utils.AppUtils;

import app.util.GlideHelper;

import strings.StringDecoder;

import ticket3.TicketActionListener;

import databinding.DocumentCellBinding;


public class DocumentCellView extends LinearLayout {

    /**
     * Filled by setupViews right after inflation; every later step reaches the child views through
     * it.
     */
    ViewHolder holder;
    private DocumentTicket ticket;
    private TicketActionListener listener;

    public DocumentCellView(Context context, DocumentTicket ticket, TicketActionListener listener) {
        super(context);
        this.ticket = ticket;
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {

        // Passing this with attach=true makes the inflated layout a child of the cell itself, so
        // the holder can only be built after this call.
        DocumentCellBinding binding = DocumentCellBinding.inflate((LayoutInflater) getContext().getSystemService(StringDecoder.decode(-222384650867308L)), this, true);
        holder = new ViewHolder(binding);

        if (getContext() != null) {
            // Takes the text after the last occurrence of the decoded separator and lowercases it.
            // If the separator is absent, lastIndexOf gives -1, the +1 makes it 0, and the whole
            // URL becomes the suffix. The ticket URL must be non-null here.
            String urlSuffix = ticket.getUrl().substring(ticket.getUrl().lastIndexOf(StringDecoder.decode(-222315931390572L)) + 1).toLowerCase();
            // The suffix is put into a decoded URL template to give an icon address per suffix; if
            // that image fails to load, the local document drawable is shown instead.
            String iconUrl = AppUtils.replacePlaceholder(StringDecoder.decode(-222341701194348L), urlSuffix);
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(iconUrl)
                    .error(getContext().getResources().getDrawable(R.drawable.wallcell_icon_document))
                    .into(holder.thumbnail);
        }

        holder.nameView.setText(ticket.getName());

        // Only the exact value 1 shows the grey-tinted badge; any other value uses GONE so the
        // badge takes no space in the row.
        if (ticket.getConfidential() == 1) {
            holder.confidentialIcon.setVisibility(VISIBLE);
            holder.confidentialIcon.setColorFilter(getResources().getColor(R.color.Grey_500), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.confidentialIcon.setVisibility(GONE);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener given to the constructor must be non-null by the time the cell is
                // tapped.
                listener.onDocumentSelected(ticket);
            }
        });
    }

    /**
     * Holds the three bound views by role so setupViews does not go through the binding each time.
     */
    public static class ViewHolder {

        ImageView thumbnail;
        TextView nameView;
        ImageView confidentialIcon;

        public ViewHolder(DocumentCellBinding binding) {
            this.thumbnail = binding.documentIcon;
            this.nameView = binding.documentName;
            this.confidentialIcon = binding.confidentialIcon;
        }
    }

}
