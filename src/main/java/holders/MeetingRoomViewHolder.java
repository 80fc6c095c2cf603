package holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.MeetingRoom;

import app.util.GlideHelper;
import bindings.ItemMeetingRoomBinding;

/**
 * A meeting room card: the room's name, its icon, how many people are inside, and a lock when
 * the room is closed. The card carries its room in its tag for the click listener.
 */
public class MeetingRoomViewHolder extends RecyclerView.ViewHolder {

    private final Activity activity;
    private final ItemMeetingRoomBinding binding;

    public MeetingRoomViewHolder(Activity activity, ItemMeetingRoomBinding binding) {
        super(binding.getRoot());
        this.activity = activity;
        this.binding = binding;
    }

    /**
     * Every bind sets the card's width to itemWidth. This is skipped while the root has no layout
     * params yet.
     */
    public void bind(MeetingRoom room, int itemWidth) {
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            binding.getRoot().setLayoutParams(params);
        }
        binding.getRoot().setTag(room);
        binding.nameText.setText(room.getName());
        // A room with no user list counts as 0 people.
        int people = room.getUsers() != null ? room.getUsers().size() : 0;
        binding.countText.setText(String.valueOf(people));
        binding.lockImage.setVisibility(room.isClosed() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(room.getIcon())) {
            GlideHelper.getAppRequestManager(activity).load(room.getIcon()).into(binding.iconImage);
        } else {
            // Clearing cancels any load still running for this recycled card, so a previous room's
            // icon cannot arrive late.
            GlideHelper.getAppRequestManager(activity).clear(binding.iconImage);
            binding.iconImage.setImageDrawable(null);
        }
    }
}
