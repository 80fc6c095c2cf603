/*
 * Shows MeetingRoom beans as RecyclerView rows that all share one layout and one holder type. The
 * presenter creates it with the activity, the room list, a fixed item width and a click listener,
 * and later swaps lists in through setData.
 */
package app.meetingroom.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.MeetingRoom;

import java.util.ArrayList;

import holders.MeetingRoomViewHolder;

import bindings.ItemMeetingRoomBinding;

import strings.StringDecoder;

public class MeetingRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final View.OnClickListener clickListener;
    private ArrayList<MeetingRoom> rooms;
    private final int itemWidth;

    public MeetingRoomAdapter(Activity activity, ArrayList<MeetingRoom> rooms, int itemWidth, View.OnClickListener clickListener) {
        this.activity = activity;
        this.rooms = rooms;
        this.itemWidth = itemWidth;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MeetingRoomViewHolder) {
            MeetingRoomViewHolder block = (MeetingRoomViewHolder) holder;
            block.bind(rooms.get(position), itemWidth);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one holder pool and
        // onCreateViewHolder ignores viewType.
        return 1450;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the activity's system-service lookup. The single listener is
        // attached to every row root, so the click handler must tell rooms apart by the clicked
        // view.
        ItemMeetingRoomBinding binding = ItemMeetingRoomBinding.inflate((LayoutInflater) activity.getSystemService(StringDecoder.decode(-417157122773612L)), parent, false);
        binding.getRoot().setOnClickListener(clickListener);
        return new MeetingRoomViewHolder(activity, binding);
    }

    public void setData(ArrayList<MeetingRoom> rooms) {
        this.rooms = rooms;
        // Replaces the list reference and rebinds every row, with no per-item diffing.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The presenter constructs this adapter only with a non-null, non-empty list, so size()
        // has a list to read.
        return rooms.size();
    }
}
