/*
 * Shows LocationEvent cards in a RecyclerView. Each bound card's root view is tagged with its
 * event, so the single click listener attached to every card can read which event was tapped. A
 * card gets a check icon when its id matches the selected event, a fixed 76 dp height in compact
 * mode, and an embedded map when the event has a latitude.
 */
package location;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.map.LocationMapView;
import app.util.AppHelper;
import databinding.LocationItemBinding;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final ArrayList<LocationEvent> events;
    private final LayoutInflater inflater;
    private final LocationEvent selectedEvent;
    /**
     * Fixed for the adapter's lifetime. LocationListPresenter turns it on when any event has a
     * latitude.
     */
    boolean compactMode = false;

    private View.OnClickListener clickListener;

    public LocationAdapter(Context context, ArrayList<LocationEvent> items, LocationEvent selectedEvent, boolean compactMode, View.OnClickListener listener){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The list is kept by reference, and getEvents returns this same list.
        this.events = items;
        this.selectedEvent = selectedEvent;
        this.compactMode = compactMode;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder item, int position) {

        LocationViewHolder holder = (LocationViewHolder) item;
        LocationEvent each = events.get(position);

        // The click listener reads this tag back, so it is reset on every bind as holders are
        // reused.
        holder.setTag(each);

        if (compactMode) {
            // Compact cards fill the width and are 76 dp tall; other cards wrap their content
            // height.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = AppHelper.dpToPx(76);
            holder.cardLayout.setLayoutParams(params);
        } else {
            holder.cardLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        holder.badgeLayout.setVisibility(View.GONE);
        holder.checkIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        // Without a selected event, the icon's visibility is not changed and stays as inflated.
        if (selectedEvent != null) {
            if (Objects.equals(each.getId(), selectedEvent.getId())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        // A recycled holder may still hold the map of an earlier item, so the container is emptied
        // before any new map is added.
        holder.mapContainer.removeAllViews();
        // Only latitude is checked. A new LocationMapView is built on every bind for events that
        // have one.
        if (TextUtils.isEmpty(each.getLatitude())) {
            holder.mapContainer.setVisibility(View.GONE);
        } else {
            holder.mapContainer.setVisibility(View.VISIBLE);
            LocationMapView locationFragment = new LocationMapView(context, 1, each.getTitle(), each.getLatitude(), each.getLongitude());
            holder.mapContainer.addView(locationFragment);
        }

        holder.titleText.setText(each.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LocationItemBinding binding = LocationItemBinding.inflate(inflater,parent,false);
        // Attached once per holder. The event comes from the tag set in onBindViewHolder.
        binding.getRoot().setOnClickListener(clickListener);

        return new LocationViewHolder(binding);
    }

    public ArrayList<LocationEvent> getEvents() {
        return events;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        LinearLayout cardLayout;
        LinearLayout badgeLayout;
        TextView titleText;
        ImageView checkIcon;
        LinearLayout mapContainer;

        public LocationViewHolder(LocationItemBinding binding) {
            super(binding.getRoot());

            this.rootView = binding.getRoot();
            this.cardLayout = binding.cardLayout;
            this.badgeLayout = binding.badgeLayout;
            this.titleText = binding.titleText;
            this.checkIcon = binding.checkIcon;
            this.mapContainer = binding.mapContainer;
        }

        public void setTag(Object theTag) {
            rootView.setTag(theTag);
        }
    }
}
