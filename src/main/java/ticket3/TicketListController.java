package ticket3;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.AssignableTicket;
import com.valtevel.woworker.customviews.TextViewCF;

import java.util.ArrayList;

import bindings.AssignableItemBinding;

/**
 * Controller for showing a list of assignable tickets and handling their filtering.
 */
public class TicketListController {
    /**
     * A value of 1 shows usernames and 2 shows names. For any other value onBindViewHolder sets no
     * text.
     */
    private int filterMode;
    /**
     * The full unfiltered list. Filtering always searches this list, not the last result.
     */
    private ArrayList<AssignableTicket> tickets;
    private RecyclerView recyclerView;
    private TicketAdapter adapter;
    private View.OnClickListener clickListener;
    private TextViewCF emptyView;

    public TicketListController(
            int filterMode,
            RecyclerView recyclerView,
            TextViewCF emptyView,
            ArrayList<AssignableTicket> list,
            View.OnClickListener listener
    ) {
        this.filterMode = filterMode;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.tickets = list;
        this.clickListener = listener;

        // An adapter is created here only when the initial list is non-empty.
        showTickets(list);
    }

    /**
     * Shows a list of {@link AssignableTicket} on the recycler view, or the empty view if there are none.
     *
     * @param list array with tickets to show.
     */
    private void showTickets(ArrayList<AssignableTicket> list) {
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Each non-empty list gets a new adapter. An empty list only swaps visibility and
            // leaves the previous adapter set but hidden.
            adapter = new TicketAdapter(list, clickListener);
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Filters the tickets by username and shows the result.
     * If autoOpen is true and only one item is shown, that item is clicked instead.
     *
     * @param text     text to search.
     * @param autoOpen If true and there is only one result, this result will be automatically clicked.
     */
    public void filter(String text, boolean autoOpen) {
        // autoOpen acts on the rows currently shown before text is applied. When exactly one row
        // is visible, that row is clicked and text is ignored.
        if (adapter != null && recyclerView.getVisibility() == View.VISIBLE
                && adapter.getItemCount() == 1 && autoOpen) {
            clickFirstItem();
            return;
        }

        ArrayList<AssignableTicket> filterList = new ArrayList<>();
        for (AssignableTicket item : tickets) {
            // Case-insensitive substring match on the username, whatever filterMode displays.
            if (item.getUsername().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }

        showTickets(filterList);
    }

    /**
     * Performs a click on first item of the list.
     */
    private void clickFirstItem() {
        // Does nothing unless row 0 is laid out and holds a TicketHolder. The click reaches
        // clickListener, which finds the ticket in the view's tag.
        TicketAdapter.TicketHolder holder = (TicketAdapter.TicketHolder) recyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            holder.getItemView().performClick();
        }
    }

    /**
     * Adapter of the tickets list.
     */
    public class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<AssignableTicket> items;
        private View.OnClickListener clickListener;

        public TicketAdapter(ArrayList<AssignableTicket> items, View.OnClickListener listener) {
            this.items = items;
            this.clickListener = listener;
        }

        /**
         * View holder of every ticket.
         */
        public class TicketHolder extends RecyclerView.ViewHolder {
            private final View itemView;
            TextView usernameView;

            public TicketHolder(AssignableItemBinding binding) {
                super(binding.getRoot());
                itemView = binding.getRoot();
                usernameView = binding.c;
            }

            public View getItemView() {
                return itemView;
            }

            public void setTag(Object obj) {
                itemView.setTag(obj);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TicketHolder ticketHolder = (TicketHolder) holder;

            AssignableTicket ticket = items.get(position);
            // The shared click listener is attached to this same root view and reads the ticket
            // from this tag.
            ticketHolder.setTag(ticket);

            if (filterMode == 1) {
                ticketHolder.usernameView.setText(ticket.getUsername());
            } else if (filterMode == 2) {
                ticketHolder.usernameView.setText(ticket.getName());
            }

            ticketHolder.usernameView.setGravity(Gravity.START);
        }

        /**
         * Creates the holder of the ticket.
         * The returned holder has a listener to handle the clicks.
         *
         * @param parent    Parent of the inflated view.
         * @param viewType  Argument not used.
         * @return Holder of the created view.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AssignableItemBinding binding = AssignableItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            // One listener serves every row and tells rows apart by the tag set in
            // onBindViewHolder.
            binding.getRoot().setOnClickListener(clickListener);
            return new TicketHolder(binding);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

}
