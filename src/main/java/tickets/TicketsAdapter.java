/*
 * Shows a flat list of tickets in a RecyclerView, with an optional calendar as the first item and
 * always a footer as the last. Positions map to three view types (3 calendar, 2 footer, 1 ticket),
 * and toDataPosition shifts ticket positions by one when the calendar is present. updateTickets
 * either replaces or appends tickets and can turn the calendar on, while the footer compares the
 * ticket count with limit to decide whether it stays clickable. Tickets marked checked are drawn
 * in the accent colour as selected.
 */
package tickets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.customviews.TextViewCF;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import strings.StringDecoder;

import calendarview.OnCellClickListener;
import eventcalendar.StoryDetail;
import app.calendar.CalendarCache;

import holders.TicketViewHolder;

import databinding.CalendarBinding;
import databinding.FooterRowBinding;
import databinding.TicketHeaderBinding;

/**
 * Custom {@link RecyclerView} adapter for showing a ticket list
 */
public class TicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor is kept as is, and updateTickets clears and fills it in
     * place, so the caller's list and getTickets see the same changes.
     */
    private ArrayList<Ticket> tickets;
    private boolean hasCalendarHeader = false;
    /**
     * Ticket count at or above which the footer switches to its disabled text; see the footer
     * branch of onBindViewHolder.
     */
    private int limit;
    private int color;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnClickListener footerClickListener;
    private CalendarCache calendarIndex;
    private Activity activity;
    private final TicketsCallback callback;

    public TicketsAdapter(Activity activity, ArrayList<Ticket> tickets, ArrayList<CalendarDay> days, int limit, int color,
                          View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener,
                          View.OnClickListener footerClickListener, TicketsCallback callback) {
        this.activity = activity;
        this.tickets = tickets;
        this.limit = limit;
        this.color = color;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.footerClickListener = footerClickListener;
        this.callback = callback;
        if (days.size() > 0) {
            this.hasCalendarHeader = true;
            calendarIndex = new CalendarCache(days);
        }
    }

    public void updateTickets(ArrayList<Ticket> tickets, ArrayList<CalendarDay> days, int limit,
                              View.OnClickListener footerClickListener, boolean cleanList) {
        // With cleanList false the new tickets are appended after the current ones; with true they
        // replace them.
        if (cleanList) this.tickets.clear();
        this.tickets.addAll(tickets);
        this.limit = limit;
        this.footerClickListener = footerClickListener;
        // An empty days list leaves the calendar state as it was, so a calendar shown before stays
        // with its old index.
        if (days.size() > 0) {
            hasCalendarHeader = true;
            calendarIndex = new CalendarCache(days);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Tickets plus the footer, plus one for the calendar: 5 tickets give 7 items with the
        // calendar and 6 without.
        return tickets.size() + (hasCalendarHeader ? 1 : 0) + 1/*footer*/;
    }

    /**
     * 1: Elements from data collection
     * 2: Footer
     * 3: Calendar in header
     *
     * @param position Position in  list
     * @return Type of view
     */
    @Override
    public int getItemViewType(int position) {
        if (hasCalendarHeader && position == 0) {
            // Calendar
            return 3;
        } else if ((hasCalendarHeader && position == (tickets.size() + 1)) || (!hasCalendarHeader && position == tickets.size())) {
            // Footer
            return 2;
        } else {
            // Ticket
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarViewHolder) {
            CalendarViewHolder h = (CalendarViewHolder) holder;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x - AppHelper.dpToPx(24);
            h.calendar.setColor(color);
            // A new listener replaces any earlier one each time the calendar is bound; only
            // request events of the tapped cell reach callback.showCalendar.
            h.calendar.setClickCell(new OnCellClickListener() {
                @Override
                public void onCellClick(int index, int column, int row, StoryDetail detail) {
                    ArrayList<CalendarDay> response = new ArrayList();

                    // The cast through the raw ArrayList lets the detail's list be read as
                    // CalendarDay elements; the compiler does not check them.
                    ArrayList<CalendarDay> events = (ArrayList<CalendarDay>) (ArrayList) detail.getDays();
                    // Keep only request events
                    for (CalendarDay d : events) {
                        if (d.isRequest()) {
                            response.add(d);
                        }
                    }
                    if (response.size() > 0) {
                        callback.showCalendar(response, detail.getRow(), detail.getColumn());
                    }
                }
            });
            h.calendar.setWidth(width);
            h.calendar.setData(calendarIndex);
            h.calendar.refresh();
        } else if (holder instanceof TicketViewHolder) {
            // Real ticket to show
            int p = toDataPosition(position);
            Ticket ticket = tickets.get(p);

            TicketViewHolder h = (TicketViewHolder) holder;
            // The holder is tagged with its current ticket on every bind, since a reused holder
            // may show a different ticket.
            h.setTag(ticket);

            h.titleText.setText(ticket.getGuid() + StringDecoder.decode(-390313577173612L) + ticket.getCategoryName());
            h.titleText.setTextColor(Color.BLACK);

            h.subtitleText.setVisibility(View.VISIBLE);
            // The subtitle is the user name and the creation time relative to now; a receipt date,
            // when present, is appended to it with its own label and pattern.
            h.subtitleText.setText(ticket.getUserName() + StringDecoder.decode(-390262037566060L) + (DateUtils.formatRelativeTime(ticket.getCreatedAt())));
            if (!TextUtils.isEmpty(ticket.getReceiptDate())) {
                h.subtitleText.setText(h.subtitleText.getText() + StringDecoder.decode(-390279217435244L) + LanguageManager.getString(StringDecoder.decode(-390236267762284L)) + StringDecoder.decode(-390210497958508L) + DateUtils.formatDate(ticket.getReceiptDate(), StringDecoder.decode(-390171843252844L)));
            }

            // Ticket status, prefixed by the level name when there is one
            if (TextUtils.isEmpty(ticket.getLevelname())) {
                h.statusText.setText(ticket.getStatusName().toUpperCase());
            } else {
                h.statusText.setText(ticket.getLevelname() + StringDecoder.decode(-390150368416364L) + ticket.getStatusName().toUpperCase());
            }
            h.statusText.setTextColor(Color.parseColor(ticket.getStatusColor()));

            h.messageText.setPadding(0, 0, 25, 0);
            h.messageText.setMaxLines(6);
            h.messageText.setText(ticket.getLastMessage().getMessage());
            SpannableString message = new SpannableString(StringDecoder.decode(-390098828808812L) + LanguageManager.getString(StringDecoder.decode(-390120303645292L)));
            // The hint colour covers the suffix from its fourth character on, leaving the first
            // three in the text's own colour.
            message.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_hint)), 3, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            h.messageText.setSuffix(message, 0);

            String dateFormat = StringDecoder.decode(-389871195542124L);
            // This date comes from the last message, while the calendar adapter shows the ticket's
            // creation date.
            h.dateText.setText(LanguageManager.getString(StringDecoder.decode(-390077353972332L)) + StringDecoder.decode(-389931325084268L) + DateUtils.reformatDate(ticket.getLastMessage().getCreatedAt(), StringDecoder.decode(-389922735149676L), dateFormat));

            // Show selected item
            if (ticket.isChecked()) {
                // Alpha 25 of 255 gives a faint accent tint behind a selected row, and the icon
                // switches to the multiselect drawable; the else branch restores white and the
                // status icon, since holders are reused.
                h.root.setBackgroundColor(ColorUtils.setAlphaComponent(this.color, 25));
                h.statusIcon.setColorFilter(this.color);
                h.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_multiselect));
            } else {
                h.root.setBackgroundColor(Color.WHITE);
                h.statusIcon.setColorFilter(Color.parseColor(ticket.getStatusColor()), PorterDuff.Mode.SRC_ATOP);
                h.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.chat_icon_send_background));
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder h = (FooterViewHolder) holder;
            h.root.setOnClickListener(footerClickListener); // Configure always
            h.label.setTextColor(this.color); // Always set
            // Below limit the footer stays clickable; e.g. 19 tickets with a limit of 20 keep it
            // active, while 20 switch it to the disabled text.
            if (tickets.size() < limit) {
                h.label.setText(LanguageManager.getString(StringDecoder.decode(-401849859330668L)));
            } else {
                h.label.setText(LanguageManager.getString(StringDecoder.decode(-401806909657708L)));
                h.label.setTextColor(activity.getResources().getColor(R.color.black30));
                // Clearing both the view's listener and the field means later footer binds also
                // set a null listener, until updateTickets supplies a new one.
                h.root.setOnClickListener(null);
                footerClickListener = null;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 3) {
            final CalendarBinding calendarBinding = CalendarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CalendarViewHolder(calendarBinding);
        } else if (viewType == 2) {
            FooterRowBinding footerBinding = FooterRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FooterViewHolder(footerBinding);
        } else {
            TicketHeaderBinding binding = TicketHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Click and long-click listeners are set once per created ticket view and shared by
            // all ticket rows.
            binding.getRoot().setOnClickListener(itemClickListener);
            binding.getRoot().setOnLongClickListener(itemLongClickListener);
            return new TicketViewHolder(binding);
        }
    }

    /**
     * Converts an adapter position to an index in tickets; it is applied only to ticket positions,
     * never to the footer.
     */
    private int toDataPosition(int position) {
        return hasCalendarHeader ? (position - 1) : position;
    }

    /**
     * Extract data collection
     *
     * @return Tickets shown in the list
     */
    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    /**
     * Holds the footer row's root, which receives the footer click listener, and its label.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextViewCF label;

        public FooterViewHolder(FooterRowBinding binding) {
            super(binding.getRoot());
            this.root = binding.getRoot();
            this.label = binding.label;
        }
    }
}
