package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewEllipsable;

import databinding.TicketHeaderBinding;

/**
 * Holder of one ticket row of the ticket lists: title, author line, status with its icon, the last
 * message and its date. The row's tag is the ticket it shows.
 */
public class TicketViewHolder extends RecyclerView.ViewHolder {

    /**
     * The binding's root. setTag stores the row's ticket on this view, not on the holder.
     */
    public final View root;
    public TextView titleText;
    public TextView subtitleText;
    public TextView statusText;
    public TextViewEllipsable messageText;
    public TextView dateText;
    public ImageView statusIcon;

    /**
     * Copies the binding's views into public fields so that adapters fill them directly.
     */
    public TicketViewHolder(TicketHeaderBinding binding) {
        super(binding.getRoot());
        this.root = binding.getRoot();
        this.titleText = binding.titleText;
        this.subtitleText = binding.subtitleText;
        this.statusText = binding.statusText;
        this.messageText = binding.messageText;
        this.dateText = binding.dateText;
        this.statusIcon = binding.statusIcon;
    }

    /**
     * The ticket is stored on the row's root view, where it can be read back from the view.
     */
    public void setTag(Object object) {
        root.setTag(object);
    }
}
