/*
 * Shows ticket rows from TicketListBuilder under section headers in a RecyclerView, with an
 * optional calendar as the first item. The calendar is present only while days is non-empty, and
 * then every list position is shifted by one through toDataPosition before rows is read.
 * getItemViewType, onCreateViewHolder and onBindViewHolder agree on three view types: 0 calendar,
 * 1 section header, 2 ticket. Tapping a calendar cell forwards that cell's request events, with
 * its row and column, to TicketsCallback.showCalendar. updateRows replaces both data sets and the
 * calendar index, then redraws the whole list.
 */
package tickets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import databinding.GroupItemBinding;
import databinding.TicketHeaderBinding;

public class CalendarTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CalendarDay> days;
    private ArrayList<TicketListBuilder.TicketListRow> rows;
    /**
     * True only when days has entries; it adds the calendar item at position 0 and makes
     * toDataPosition subtract one.
     */
    private boolean hasCalendar = false;
    private int color;
    private View.OnClickListener clickListener;
    private final Activity activity;
    private final TicketsCallback callback;
    /**
     * Built from days only when the calendar is shown; it stays null after the constructor gets an
     * empty list, and no calendar holder is created in that case.
     */
    private CalendarCache calendarIndex;

    /**
     * Set adapter instance configuration
     *
     * @param activity      Parent activity to get configuration
     * @param days          Controlled events to show on calendar
     * @param rows          Item rows (section headers and tickets)
     * @param color         Calendar color
     * @param clickListener Row click listener
     * @param callback      Receives calendar cell clicks
     */
    public CalendarTicketsAdapter(Activity activity, ArrayList<CalendarDay> days, ArrayList<TicketListBuilder.TicketListRow> rows, int color, View.OnClickListener clickListener, TicketsCallback callback) {
        this.activity = activity;
        this.days = days;
        this.rows = rows;
        this.color = color;
        this.clickListener = clickListener;
        this.callback = callback;
        if (days.size() > 0) {
            this.hasCalendar = true;
            calendarIndex = new CalendarCache(days);
        }
    }

    /**
     * Force data change and refresh
     */
    public void updateRows(ArrayList<CalendarDay> days, ArrayList<TicketListBuilder.TicketListRow> rows) {
        // hasCalendar follows the new days, and the index is rebuilt from them.
        this.days = days;
        this.rows = rows;
        this.hasCalendar = days.size() > 0;
        calendarIndex = new CalendarCache(days);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra item for the calendar: 4 rows with days present give 5 items, and without days
        // 4.
        return rows.size() + (hasCalendar ? 1 : 0);
    }

    /**
     * 0: Calendar in header
     * 1: Section header
     * 2: Ticket
     *
     * @param position Position in  list
     * @return Type of view
     */
    @Override
    public int getItemViewType(int position) {
        if (hasCalendar && position == 0) {
            // Calendar
            return 0;
        } else if (rows.get(toDataPosition(position)).getType() == 1) {
            return 1;
        } else {
            // Ticket
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarViewHolder) {
            CalendarViewHolder h = (CalendarViewHolder) holder;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The calendar is sized to the display width less 24dp converted to pixels, read again
            // on every bind.
            int width = size.x - AppHelper.dpToPx(24);
            h.calendar.setColor(color);
            // A new listener is attached on each bind, replacing the one from any earlier bind of
            // this holder.
            h.calendar.setClickCell(new OnCellClickListener() {
                @Override
                public void onCellClick(int index, int column, int row, StoryDetail detail) {
                    ArrayList<CalendarDay> response = new ArrayList();

                    // The double cast through a raw ArrayList is what lets the cell's list be read
                    // as CalendarDay elements; the compiler does not check the element type.
                    ArrayList<CalendarDay> events = (ArrayList<CalendarDay>) (ArrayList) detail.getDays();
                    // Keep only request events
                    for (CalendarDay d : events) {
                        if (d.isRequest()) {
                            response.add(d);
                        }
                    }
                    // A cell whose events are all non-request produces no callback.
                    if (response.size() > 0) {
                        callback.showCalendar(response, detail.getRow(), detail.getColumn());
                    }
                }
            });
            h.calendar.setWidth(width);
            // The shared index is handed over and the calendar redrawn on every bind, so an index
            // rebuilt by updateRows is shown.
            h.calendar.setData(calendarIndex);
            h.calendar.refresh();
        } else if (holder instanceof LabelViewHolder) {
            LabelViewHolder h = (LabelViewHolder) holder;
            TicketListBuilder.TicketListRow row = rows.get(toDataPosition(position));
            h.label.setText(row.getLabel());
        } else if (holder instanceof TicketViewHolder) {
            // Real ticket to show
            TicketViewHolder h = (TicketViewHolder) holder;
            // rows also holds headers, so the position must be mapped first; e.g. with the
            // calendar shown, position 3 reads rows index 2.
            Ticket ticket = rows.get(toDataPosition(position)).getTicket();
            h.setTag(ticket);
            // Only a row with a ticket fills the views; with a null ticket they are left as they
            // are.
            if (ticket != null) {
                h.titleText.setText(ticket.getCategoryName());
                h.titleText.setTextColor(Color.BLACK);
                h.statusText.setText(ticket.getStatusName().toUpperCase());
                h.statusText.setTextColor(Color.parseColor(ticket.getStatusColor()));
                h.messageText.setPadding(0, 0, 25, 0);
                h.messageText.setMaxLines(6);
                h.messageText.setText(ticket.getLastMessage().getMessage());
                SpannableString message = new SpannableString(StringDecoder.decode(-389497533387372L) + LanguageManager.getString(StringDecoder.decode(-389450288747116L)));
                // The hint colour spans from the fourth character to the end, so the first three
                // characters of the suffix keep the text's own colour.
                message.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_hint)), 3, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                h.messageText.setSuffix(message, 0);
                String dateFormat = StringDecoder.decode(-389291374957164L);
                // The creation date is converted from one decoded pattern into dateFormat and
                // appended after a translated label.
                h.dateText.setText(LanguageManager.getString(StringDecoder.decode(-389407339074156L)) + StringDecoder.decode(-389385864237676L) + DateUtils.reformatDate(ticket.getCreatedAt(), StringDecoder.decode(-389342914564716L), dateFormat));
                h.statusIcon.setColorFilter(Color.parseColor(ticket.getStatusColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            final CalendarBinding calendarBinding = CalendarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CalendarViewHolder(calendarBinding);
        } else if (viewType == 1) {
            GroupItemBinding binding = GroupItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new LabelViewHolder(binding);
        } else {
            TicketHeaderBinding binding = TicketHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The click listener is bound once per created view, not per bind, so every ticket row
            // shares it.
            binding.getRoot().setOnClickListener(clickListener);
            return new TicketViewHolder(binding);
        }
    }

    /**
     * Maps an adapter position to an index in rows; e.g. position 1 is rows index 0 when the
     * calendar is shown, and position 0 is rows index 0 when it is not.
     */
    private int toDataPosition(int position) {
        return hasCalendar ? (position - 1) : position;
    }

    /**
     * Holds only the label text view used by section header rows.
     */
    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        TextViewCF label;

        public LabelViewHolder(GroupItemBinding binding) {
            super(binding.getRoot());
            this.root = binding.getRoot();
            this.label = binding.label;
        }
    }
}
