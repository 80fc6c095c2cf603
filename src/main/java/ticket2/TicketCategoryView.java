/*
 * Builds one tappable row for a ticket category. The constructor stores the activity, ticket and
 * click listener, then init inflates the binding into this layout, uses the category id as the
 * view id and binds the ticket. Binding sets a black title, an optional counter line from three
 * counts, the remote icon tinted with a profile color, and a gradient background whose colors come
 * from setTypeOption.
 */
package ticket2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.TypeTicket;

import strings.StringDecoder;

import app.util.GlideHelper;
import app.util.LanguageManager;

import databinding.TicketCategoryBinding;

public class TicketCategoryView extends LinearLayout {

    private Activity activity;
    private TypeTicket ticket;
    private View.OnClickListener clickListener;

    private TicketCategoryBinding binding;

    public TicketCategoryView(Activity activity, TypeTicket optionIncidence, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.ticket = optionIncidence;
        this.clickListener = listener;
        init();
    }

    private void init() {
        // The decoded name selects a system service that is cast to LayoutInflater; the binding
        // attaches itself to this view.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(StringDecoder.decode(-370896030028396L));
        binding = TicketCategoryBinding.inflate(inflater, this, true);
        // The category id becomes the view id, so one click listener shared by several rows can
        // tell them apart with getId().
        this.setId(ticket.getIdTicketCategory());
        this.setOnClickListener(clickListener);
        setTypeOption(ticket);
    }

    public TypeTicket getTypeTicket() {
        return ticket;
    }

    public void setTypeOption(TypeTicket ticket) {
        // Both gradient colors are white, so the background renders as plain white.
        bindTicket(ticket, new int[]{getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorWhite)});
    }

    private void bindTicket(TypeTicket ticket, int[] col) {
        binding.title.setText(ticket.getName());
        binding.title.setTextColor(Color.BLACK);
        // Each count is added only when above zero, as the number, a decoded separator and a
        // lowercase localized label; the first two also get a trailing separator. Example: created
        // pending 2, managed pending 0 and planned 1 give the part for 2 followed by the part for
        // 1.
        StringBuffer stats = new StringBuffer();
        if (ticket.getCategoryCreatedPending() > 0) {
            stats.append(ticket.getCategoryCreatedPending());
            stats.append(StringDecoder.decode(-370827310551660L));
            stats.append(LanguageManager.getString(StringDecoder.decode(-370818720617068L)).toLowerCase());
            stats.append(StringDecoder.decode(-370805835715180L));
        }
        if (ticket.getCategoryManagedPending() > 0) {
            stats.append(ticket.getCategoryManagedPending());
            stats.append(StringDecoder.decode(-370797245780588L));
            stats.append(LanguageManager.getString(StringDecoder.decode(-370754296107628L)).toLowerCase());
            stats.append(StringDecoder.decode(-370737116238444L));
        }
        if (ticket.getCategoryManagedPlanned() > 0) {
            stats.append(ticket.getCategoryManagedPlanned());
            stats.append(StringDecoder.decode(-370728526303852L));
            stats.append(LanguageManager.getString(StringDecoder.decode(-370685576630892L)).toLowerCase());
        }
        // The counter view is made visible only when some text was built; when all counts are zero
        // its visibility is left as the layout sets it.
        if (!TextUtils.isEmpty(stats)) {
            binding.counters.setVisibility(VISIBLE);
            binding.counters.setText(stats.toString());
            binding.counters.setTextColor(getResources().getColor(R.color.profile_incidences_1));
        }

        // Skips the remote image load once the activity is finishing; the request itself goes
        // through the application context's manager.
        if (!activity.isFinishing()) {
            GlideHelper.getAppRequestManager(activity.getApplicationContext())
                    .load(ticket.getIcon())
                    .into(binding.icon);
        }
        // The tint is applied whether or not the load ran.
        binding.icon.setColorFilter(getResources().getColor(R.color.profile_incidences_1), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // mutate() gives this view its own drawable state, so changing orientation, colors and
        // radius does not alter other views sharing the same background resource. The cast
        // requires a GradientDrawable background.
        GradientDrawable shape = (GradientDrawable) ((binding.iconBackground.getBackground()).mutate());
        shape.setOrientation(GradientDrawable.Orientation.BL_TR);
        shape.setColors(col);
        // The radius is in pixels, not dp.
        shape.setCornerRadius(8);
    }

}
