/*
 * Feeds a RecyclerView from one flat list of Destination, in which entries with a non-empty name
 * become header rows and the rest become clickable destination rows. getItemViewType chooses the
 * row type through hasName, onCreateViewHolder inflates the matching binding and gives destination
 * rows the shared click listener, and onBindViewHolder fills them according to viewMode. After a
 * bind, the tag of each destination row's root view holds its Destination. setData swaps the list
 * and the mode together and redraws every row.
 */
package app.chat.compose;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Destination;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model.UserSession;

import java.util.ArrayList;

import app.util.GlideHelper;

import app.databinding.ItemDestinationHeaderBinding;
import app.databinding.ItemDestinationBinding;

public class DestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Destination> destinations;
    /**
     * Session whose name labels the special company area with id -2.
     */
    private final UserSession defaultDestination;
    private final View.OnClickListener clickListener;
    /**
     * With 1, rows show the company area's name and icon; with any other value, the category name
     * is shown and the icon is hidden.
     */
    private int viewMode;


    public DestinationAdapter(Context context, ArrayList<Destination> destinations,
                              UserSession defaultDestination, View.OnClickListener clickListener, int viewMode) {
        this.context = context;
        this.destinations = destinations;
        this.defaultDestination = defaultDestination;
        this.clickListener = clickListener;
        this.viewMode = viewMode;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller show up on the next bind;
     * notifyDataSetChanged rebinds every row because no per-item changes are reported.
     */
    public void setData(ArrayList<Destination> destinations, int viewMode) {
        this.destinations = destinations;
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // Holder types match what onCreateViewHolder built for this position's view type, so a
        // header position always gets a TitleViewHolder.
        if (holder instanceof
                TitleViewHolder) {

            Destination destination = destinations.get(position);
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.nameText.setText(destination.getName());

        } else if (holder instanceof
                DestinationViewHolder) {
            Destination destination = destinations.get(position);
            DestinationViewHolder destinationViewHolder = (DestinationViewHolder) holder;
            // Reset on every bind because recycled holders would otherwise keep the Destination of
            // the row they last showed.
            destinationViewHolder.setTag(destination);

            if (viewMode == 1) {

                // The area id is compared as the string "-2"; for example, an area with id "-2" is
                // titled with the session user's name, while id "15" uses the area's own name.
                if (destination.getCompanyArea().getId().equals(String.valueOf(-2))) {
                    destinationViewHolder.titleText.setText(defaultDestination.getName());
                } else {
                    destinationViewHolder.titleText.setText(destination.getCompanyArea().getName());

                }

                // When context is null, no icon is loaded and the icon view keeps whatever
                // visibility it had.
                if (context != null) {
                    // Set back to VISIBLE here because a recycled holder may have been hidden in
                    // category mode.
                    destinationViewHolder.iconImage.setVisibility(View.VISIBLE);

                    GlideHelper.getAppRequestManager(context.getApplicationContext())
                            .load(destination.getCompanyArea().getIcon())
                            .into(destinationViewHolder.iconImage);

                }
            } else {
                destinationViewHolder.titleText.setText(destination.getCategory().getName());
                // Hidden rather than left empty, so category rows take no space for an icon.
                destinationViewHolder.iconImage.setVisibility(View.GONE);
            }

            // Every destination row is tinted with the app's primary colour, whatever the mode.
            destinationViewHolder.colorImage.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 builds a header; any other type builds a destination row.
        if (viewType == 0) {
            ItemDestinationHeaderBinding itemBinding = ItemDestinationHeaderBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new TitleViewHolder(itemBinding);
        } else {
            ItemDestinationBinding binding = ItemDestinationBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The listener is attached once per created view rather than on each bind; the row is
            // told apart later by its tag.
            binding.getRoot().setOnClickListener(clickListener);
            return new DestinationViewHolder(binding);
        }
    }

    /**
     * A null or empty name both count as unnamed, which makes the entry a destination row.
     */
    private boolean hasName(int position) {
        return !TextUtils.isEmpty(destinations.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return destinations.size();
    }

    // Named entries are shown as titles (type 0), the rest as destinations (type 1)
    @Override
    public int getItemViewType(int position) {
        if (this.hasName(position)) {
            return 0;
        }
        return 1;
    }

    /**
     * Keeps the title, icon and colour views of one destination row, and its root view for
     * tagging.
     */
    public static class DestinationViewHolder extends RecyclerView.ViewHolder {
        TextViewCF titleText;
        CircleImageView iconImage;
        ImageView colorImage;
        private final View rootView;

        public
        DestinationViewHolder(ItemDestinationBinding itemBinding) {
            super(itemBinding.getRoot());
            rootView = itemBinding.getRoot();
            this.titleText =
                    itemBinding.titleText;
            this.iconImage =
                    itemBinding.iconImage;
            this.colorImage =
                    itemBinding.colorImage;
        }

        /**
         * Puts the tag on the root view, which is the view given the click listener.
         */
        public void setTag(Object tag) {
            rootView.setTag(tag);
        }
    }

    /**
     * Keeps the name view of one header row.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextViewCF nameText;

        private final View rootView;

        public
        TitleViewHolder(ItemDestinationHeaderBinding itemBinding) {
            super(itemBinding.getRoot());
            rootView = itemBinding.getRoot();

            this.nameText =
                    itemBinding.nameText;
        }
    }
}
