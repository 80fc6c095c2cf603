/*
 * Feeds a RecyclerView with a list of company areas, optionally followed by one footer row. Item
 * rows (view type 1) show each area's name, a relative time or description, a last-message
 * preview, a comment badge, avatar, availability, recommended and meeting-room markers. The footer
 * (view type 2) exists only once setAddListener has supplied a non-null listener, and it sits at
 * position areas.size(). The loading flag is set through setLoading and cleared by replaceAreas;
 * while it is true, footer taps are ignored and the footer cycles loading texts on a main-thread
 * handler. Row taps reach itemClickListener with the area in the row's tag, and meeting buttons
 * reach addClickListener with the area as their tag.
 */
package app.areas2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import databinding.FooterRowBinding;
import app.databinding.ItemCompanyAreaBinding;
import images.ImageLoader;
import app.model.UserSession;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CompanyAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor is kept by reference, and replaceAreas refills that same
     * list in place, so the caller's list changes with it.
     */
    private ArrayList<CompanyArea> areas;
    /**
     * addListener is set only through setAddListener; it decides whether the footer row exists and
     * receives footer taps. itemClickListener is attached to each item row's root when the row is
     * created.
     */
    private View.OnClickListener itemClickListener, addListener;
    private final LayoutInflater inflater;
    /**
     * Fixed at construction and attached to the meeting-room button of item rows; the clicked
     * view's tag holds the area.
     */
    private final View.OnClickListener addClickListener;
    private final UserSession currentUser;
    private final Context context;
    /**
     * While true, footer taps are dropped and the footer shows the cycling loading text instead of
     * its label.
     */
    private boolean loading = false;
    /**
     * When true, rows fall back to the area description when there is no relative time and build
     * no last-message preview; when false, the description is hidden in that case and the last
     * message is shown.
     */
    private final boolean showAddRow;
    private final ImageLoader imageLoader;
    /**
     * A single handler serves every loading animation, so removeCallbacksAndMessages can cancel an
     * earlier loop before a new one starts.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());

    public CompanyAreaAdapter(Context context,
                              UserSession currentUser,
                              ArrayList<CompanyArea> areas,
                              boolean showAddRow,
                              View.OnClickListener itemClickListener,
                              View.OnClickListener addClickListener){

        inflater = LayoutInflater.from(context);
        this.areas = areas;
        this.context = context;
        this.currentUser = currentUser;
        this.showAddRow = showAddRow;
        this.imageLoader = new ImageLoader(context);
        this.itemClickListener = itemClickListener;
        this.addClickListener = addClickListener;
    }

    /**
     * The footer is the slot just past the last area: with 5 areas and an add listener set,
     * position 5 is the footer and positions 0 to 4 are areas.
     */
    private boolean isAddPosition(int position) {
        return addListener != null && position == areas.size();
    }

    /**
     * A footer tap reaches addListener only when not loading and only when a listener is set.
     */
    private void onAddClick(View v){
        if(!loading) {
            if (addListener != null) {
                addListener.onClick(v);
            }
        }
    }

    /**
     * Rebinds every row so the footer switches between the loading animation and its normal label.
     */
    public void setLoading(boolean loading){
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per area plus the footer when addListener is set: 3 areas with a listener give 4
        // rows.
        int count = areas.size();
        if(addListener != null){
            count ++;
        }
        return count;
    }


    /**
     * The lists are compared as sets, so a new list with the same elements in another order, or
     * differing only in duplicates, leaves areas untouched. Set equality relies on CompanyArea's
     * equals and hashCode. In every case loading ends and all rows rebind.
     */
    public void replaceAreas(ArrayList<CompanyArea> newAreas){
        Set<CompanyArea> currentSet = new HashSet<>(areas);
        Set<CompanyArea> newSet = new HashSet<>(newAreas);
        if(!currentSet.equals(newSet)){
            areas.clear();
            areas.addAll(newAreas);
        }
        // Clearing loading ends any running footer animation at its next tick, because the
        // runnable reposts itself only while loading is true.
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AreaHolder) {
            AreaHolder holder = (AreaHolder)viewHolder;
            // The area is stored as the row's tag so itemClickListener can read which area was
            // tapped.
            holder.setTag(areas.get(position));
            CompanyArea area = areas.get(position);
            holder.title.setText(area.getName());
            // A non-empty relative time from the area's UTC timestamp takes the description slot
            // and aligns the content to the top; only when it is empty does showAddRow decide what
            // the slot shows.
            String formattedDate = DateUtils.formatRelativeTime(area.getDatetimeUtc());
            if(TextUtils.isEmpty(formattedDate)){
                if(showAddRow){
                    holder.description.setText(area.getDescription());
                    // Null and empty descriptions are both hidden and the content is centred
                    // vertically; a visible description aligns the content to the top instead.
                    if(area.getDescription() != null) {
                        if (area.getDescription().length() > 0) {
                            holder.description.setVisibility(View.VISIBLE);
                            holder.contentLayout.setGravity(Gravity.TOP);
                        } else {
                            holder.description.setVisibility(View.GONE);
                            holder.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
                        }
                    }else{
                        holder.description.setVisibility(View.GONE);
                        holder.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }else {
                    holder.description.setVisibility(View.GONE);
                    holder.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
                }
            }else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(formattedDate);
                holder.contentLayout.setGravity(Gravity.TOP);
            }
            String formattedMessage = StringDecoder.decode(-249537434112620L);
            // The last-message preview is built only when showAddRow is false.
            if(!showAddRow) {
                if (!TextUtils.isEmpty(area.getLastMessage())) {
                    // The preview depends on the sender. The current user's own messages get a
                    // localized label and separator before the text, individual areas show the
                    // bare text, and other areas prefix the sender's name. currentUser must be
                    // non-null here, since getId is called on it.
                    if (currentUser.getId().equals(area.getUserIdLastMessage())) {
                        formattedMessage = LanguageManager.getString(StringDecoder.decode(-249524549210732L)) + StringDecoder.decode(-249541729079916L) + area.getLastMessage();
                    } else if (area.isIndividual()) {
                        formattedMessage = area.getLastMessage();
                    } else {
                        formattedMessage = area.getUserNameLastMessage() + StringDecoder.decode(-249503074374252L) + area.getLastMessage();
                    }
                    holder.lastMessage.setText(formattedMessage);
                    holder.lastMessage.setVisibility(View.VISIBLE);
                } else {
                    holder.lastMessage.setVisibility(View.GONE);
                }
            }
            // The badge is shown only for a positive count and tinted with the app's primary
            // colour; zero hides it.
            if (area.getNumComments() > 0) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                holder.commentCount.setText(String.valueOf(area.getNumComments()));
            } else {
                holder.commentCount.setVisibility(View.GONE);
            }
            // The avatar URL passes through UrlTemplates.rewriteUrls with a fixed template
            // argument before loading.
            imageLoader.forView(holder.avatar).loadImage(UrlTemplates.rewriteUrls(area.getIcon(), StringDecoder.decode(-249515959276140L)), true, true);
            // An availability of 0 hides the icon. Any other value is mapped to a drawable by
            // AppHelper.getIconDrawable, and the icon is shown only when a drawable comes back.
            if(area.getUserAvailability() != 0) {
                Drawable icon = AppHelper.getIconDrawable(context, area.getUserAvailability());
                if (icon != null) {
                    holder.availabilityIcon.setVisibility(View.VISIBLE);
                    imageLoader.forView(holder.availabilityIcon).setImage(icon);
                }
            }else{
                holder.availabilityIcon.setVisibility(View.GONE);
            }
            // The tint is applied on every bind, while visibility follows isRecommendedGroup.
            holder.recommendedIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            if(area.isRecommendedGroup()) {
                holder.recommendedIcon.setVisibility(View.VISIBLE);
            }else{
                holder.recommendedIcon.setVisibility(View.GONE);
            }
            // Meeting-room areas get a labelled, tinted button whose tag is the area, so
            // addClickListener can tell which area's button was pressed.
            if(area.isMeetingRoom()) {
                String label = LanguageManager.getString(StringDecoder.decode(-249455829733996L));
                holder.meetingButton.setTag(area);
                holder.meetingButton.setText(label);
                holder.meetingButton.setVisibility(View.VISIBLE);
                holder.meetingButton.setOnClickListener(addClickListener);
                holder.meetingButton.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }else{
                holder.meetingButton.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof AddHolder) {
            final AddHolder holder = (AddHolder)viewHolder;
            // The footer tap is routed through onAddClick so the loading check applies; the
            // listener is set again on each bind.
            holder.itemView.setOnClickListener(view -> onAddClick(view));
            holder.label.setTextColor(AppUtils.primaryColor);
            // The label depends on addListener and, without one, on whether any areas exist.
            if(addListener == null) {
                if (areas.size() > 0) {
                    holder.label.setText(LanguageManager.getString(StringDecoder.decode(-249412880061036L)));
                }else{
                    holder.label.setText(StringDecoder.decode(-249326980715116L));
                }
            }else{
                if(loading) {
                    // Cycles through three loading texts until loading ends
                    final Handler handler = loadingHandler;
                    handler.removeCallbacksAndMessages(null);
                    // Each bind while loading replaces any loop already running: the first text
                    // after 300ms, then a change every 600ms through steps 1 to 3, stopping once
                    // loading is false.
                    handler.postDelayed(new Runnable() {
                        int step = 0;
                        @Override
                        public void run() {
                            ++step;
                            if(loading) {
                                if (step == 1) {
                                    holder.label.setText(LanguageManager.getString(StringDecoder.decode(-249288326009452L)) + StringDecoder.decode(-249253966271084L));
                                } else if (step == 2) {
                                    holder.label.setText(LanguageManager.getString(StringDecoder.decode(-249279736074860L)) + StringDecoder.decode(-249245376336492L));
                                } else if (step == 3) {
                                    holder.label.setText(LanguageManager.getString(StringDecoder.decode(-249189541761644L)) + StringDecoder.decode(-249155182023276L));
                                }
                                if (step == 3) {
                                    step = 0;
                                }
                                handler.postDelayed(this, 600);
                            }
                        }
                    },300);
                }else{
                    // Outside loading the footer shows a fixed localized label, which also
                    // replaces any loading text left from an earlier bind.
                    holder.label.setText(LanguageManager.getString(StringDecoder.decode(-249331275682412L)));
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is returned by getItemViewType only for the footer slot; every other type
        // inflates an area row.
        if (viewType == 2) {
            FooterRowBinding binding = FooterRowBinding.inflate(inflater, parent, false);
            return new AddHolder(binding);
        } else {
            ItemCompanyAreaBinding binding = ItemCompanyAreaBinding.inflate(inflater, parent, false);
            // The listener is attached once per created row, and the bound area is found later
            // through the row's tag.
            binding.getRoot().setOnClickListener(itemClickListener);
            return new AreaHolder(binding);
        }
    }

    /**
     * This changes getItemCount and the view types but triggers no refresh itself; the footer
     * appears after a later notify call, such as the ones in setLoading or replaceAreas.
     */
    public void setAddListener(View.OnClickListener listener){
            addListener = listener;
    }


    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an id names a slot rather than a particular area.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? 2 : 1;
    }


    /**
     * Holds the views of one area row; setTag puts the bound object on the row's root view.
     */
    public static class AreaHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        ImageView avatar;
        TextViewCF title;
        TextViewCF description;
        TextViewCF commentCount;
        TextViewCF lastMessage;
        ImageView recommendedIcon;
        LinearLayout contentLayout;
        ImageView availabilityIcon;
        TextView meetingButton;

        public AreaHolder(ItemCompanyAreaBinding binding) {
            super(binding.getRoot());
            itemView = binding.getRoot();
            avatar = binding.avatar;
            recommendedIcon = binding.recommendedIcon;
            title = binding.title;
            description = binding.description;
            commentCount = binding.commentCount;
            lastMessage = binding.lastMessage;
            contentLayout = binding.contentLayout;
            availabilityIcon = binding.availabilityIcon;
            meetingButton = binding.meetingButton;
        }

        public void setTag(Object o){
            itemView.setTag(o);
        }

    }




    /**
     * Holds the footer row's root and the label that shows the add text or the loading texts.
     */
    public static class AddHolder extends RecyclerView.ViewHolder {
        TextViewCF label;
        private final View itemView;

        public AddHolder(FooterRowBinding binding) {
            super(binding.getRoot());
            itemView = binding.getRoot();
            label = binding.label;
        }
    }
}
