/*
 * Binds a list of Coworker rows plus one trailing footer row into a RecyclerView. getItemCount and
 * getItemViewType treat the position equal to the list size as the footer, so onCreateViewHolder
 * builds a FooterViewHolder there and a CoworkerViewHolder everywhere else, and onBindViewHolder
 * fills each holder by its type. A coworker row shows the avatar, a bold name with an optional
 * publication count, optional delegations, an admin badge and an availability icon. It also shows
 * a follow, check or block icon, chosen from listMode, the coworker's block type and the viewer's
 * session. The searching flag drives a footer text animation on a main-thread Handler and makes
 * footer taps do nothing; setSearching changes it, and setSelectedIds and updateCoworkers reset
 * it.
 */
package app.coworkers;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import databinding.FooterRowBinding;
import databinding.InvitationCellBinding;
import app.model.UserSession;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import java.util.ArrayList;

public class CoworkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Values compared with listMode in onBindViewHolder: modes 0, 3 and 5 show the follow toggle,
     * mode 4 shows a selection check, and any other value hides the button.
     */
    private static final int COWORKERS_MODE = 0;
    private static final int REGISTERED_MEMBERS_MODE = 3;
    private static final int MANAGE_GROUP_ADMINS_MODE = 4;
    private static final int COWORKERS_GROUP_LIST_MODE = 5;

    private final LayoutInflater layoutInflater;
    /**
     * The same list instance the caller passed in; updateCoworkers clears and refills it in place,
     * so the caller's list changes with it.
     */
    private ArrayList<Coworker> coworkers;
    /**
     * While true the footer animates its text and footer taps are ignored.
     */
    private boolean searching;

    /**
     * Attached to each coworker row root when its holder is created, so it must be set before rows
     * are first created to reach those rows.
     */
    private View.OnClickListener onItemClickListener;
    private  View.OnClickListener followClickListener;
    private  View.OnClickListener footerClickListener;

    /**
     * One of the *_MODE constants, fixed for the adapter's lifetime.
     */
    private final int listMode;

    private images.ImageLoader imageLoader;
    private boolean showFollowButton;
    private boolean showDelegations;
    /**
     * Ids whose rows show a check in MANAGE_GROUP_ADMINS_MODE; binding calls contains on it in
     * that mode, so it must be set before such rows bind.
     */
    private ArrayList<String> selectedIds;

    private final boolean showAll;

    private UserSession userData;
    private Activity activity;

    /**
     * A single handler shared by every footer bind, so removeCallbacksAndMessages on it cancels
     * any earlier animation loop before a new one starts.
     */
    private final Handler searchingHandler = new Handler(Looper.getMainLooper());

    public CoworkerAdapter(Activity context, ArrayList<Coworker> coworkers, int listMode, boolean showFollowButton, boolean showDelegations, View.OnClickListener followClickListener, UserSession userData, View.OnClickListener footerClickListener, boolean showAll) {
        layoutInflater = LayoutInflater.from(context);
        this.coworkers = coworkers;
        this.listMode = listMode;
        this.activity = context;
        imageLoader = new images.ImageLoader(context);
        this.showFollowButton = showFollowButton;
        this.followClickListener = followClickListener;
        this.showDelegations = showDelegations;
        this.userData = userData;
        this.footerClickListener = footerClickListener;
        this.showAll = showAll;
    }

    /**
     * Shows the block state in place of the follow toggle: block type 1 gets the muted icon, and
     * any other value that reaches here gets the blocked icon. The listener is removed and clicks
     * are disabled so a recycled row that earlier had the follow listener can no longer fire it.
     */
    private void setBlockIcon(CoworkerViewHolder holder, Coworker coworker) {
        int resourceId = R.drawable.coworker_icon_blocked;
        if(coworker.getBlockType() == 1) {
            resourceId = R.drawable.coworker_icon_muted;
        }

        holder.followButton.setVisibility(View.VISIBLE);
        holder.followButton.setImageResource(resourceId);
        holder.followButton.setOnClickListener(null);
        holder.followButton.setClickable(false);
        holder.followButton.setTag(coworker);
    }

    /**
     * Replaces the set used for check marks, ends searching and rebinds every row, footer
     * included.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
        searching = false;
        notifyDataSetChanged();
    }

    /**
     * Copies the new items into the held list rather than swapping the reference, then ends
     * searching and rebinds all rows. The footer stays last because the item count follows the
     * list size.
     */
    public void updateCoworkers(ArrayList<Coworker> newCoworkers) {
        coworkers.clear();
        coworkers.addAll(newCoworkers);
        searching = false;
        notifyDataSetChanged();
    }

    /**
     * Rebinding every row also rebinds the footer, which starts or stops its animation according
     * to the new value.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // With no footerClickListener the footer shows one fixed label; with one it shows either
        // the animated searching texts or a resting label.
        if (viewHolder instanceof FooterViewHolder) {

            final FooterViewHolder footer = (FooterViewHolder) viewHolder;

            footer.footerText.setTextColor(AppUtils.primaryColor);

            if(footerClickListener == null) {
                footer.footerText.setText(LanguageManager.getString(StringDecoder.decode(-340088229614188L)));
            } else {
                if (searching) {
                    // The handler posts to the main thread, so footer text is updated on the
                    // UI thread. Binding again replaces any loop already running.
                    final Handler handler = searchingHandler;
                    handler.removeCallbacksAndMessages(null);
                    // Starts after 300 ms, then reposts every 600 ms, cycling through three texts
                    // (step 1, 2, 3, then back to 0). The loop stops when searching turns false
                    // or the activity is destroyed at the next tick, so the last animated text
                    // stays until the footer is bound again.
                    handler.postDelayed(new Runnable() {
                        int step = 0;
                        @Override
                        public void run() {
                            step++;
                            if(searching && !activity.isDestroyed()) {
                                if (step == 1) {
                                    footer.footerText.setText(LanguageManager.getString(StringDecoder.decode(-328526177653356L)) + StringDecoder.decode(-328491817914988L));
                                } else if (step == 2) {
                                    footer.footerText.setText(LanguageManager.getString(StringDecoder.decode(-328483227980396L)) + StringDecoder.decode(-328448868242028L));
                                } else if (step == 3) {
                                    footer.footerText.setText(LanguageManager.getString(StringDecoder.decode(-328478933013100L)) + StringDecoder.decode(-328444573274732L));
                                }
                                if (step == 3) {
                                    step = 0;
                                }
                                handler.postDelayed(this, 600);
                            }
                        }
                    }, 300);
                } else {
                    footer.footerText.setText(LanguageManager.getString(StringDecoder.decode(-340002330268268L)));
                }
            }
        } else if (viewHolder instanceof CoworkerViewHolder) {

            final CoworkerViewHolder holder = (CoworkerViewHolder) viewHolder;
            // Only positions below coworkers.size() reach this branch, because the last position
            // is always the footer.
            final Coworker coworker = coworkers.get(position);

            // The row root carries the Coworker as its tag so click listeners can tell which
            // member was tapped.
            holder.setTag(coworker);

            imageLoader.with(holder.avatarImage).load(UrlTemplates.rewriteUrls(coworker.getImage(), StringDecoder.decode(-339959380595308L)), true, true);

            // With a positive publication count the name is followed by a separator, the count,
            // another separator and a lowercased localized label; with zero or fewer the name
            // stands alone.
            String nameText = coworker.getCompleteName();
            if(coworker.getNumberPublications() > 0) {
                nameText += StringDecoder.decode(-339933610791532L) + coworker.getNumberPublications() + StringDecoder.decode(-339925020856940L) + LanguageManager.getString(StringDecoder.decode(-339950790660716L)).toLowerCase();
            }
            SpannableString stringName = new SpannableString(nameText);
            // Bold covers exactly the name, while the colour and 0.8 size spans start one index
            // past its end. Example: for the name "Ana" (length 3), bold spans 0 to 3 and the
            // other two spans run from index 4 to the end, so the character at index 3 keeps the
            // default style.
            stringName.setSpan(new StyleSpan(Typeface.BOLD), 0, coworker.getCompleteName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(coworker.getNumberPublications() > 0) {
                stringName.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), coworker.getCompleteName().length() + 1, nameText.length(), 0);
                stringName.setSpan(new RelativeSizeSpan((float) 0.8), coworker.getCompleteName().length() + 1, nameText.length(), 0);
            }
            holder.nameText.setText(stringName);

            // Delegations are hidden for guest viewers and guest coworkers, and shown otherwise.
            if(showDelegations && !userData.isGuest() && !coworker.isGuest()) {
                holder.delegationsText.setVisibility(View.VISIBLE);
                holder.delegationsText.setText(coworker.getDelegations());
            } else {
                holder.delegationsText.setVisibility(View.GONE);
            }

            // The follow area is used only when all of these hold: the follow button is enabled,
            // the coworker is not the viewer, neither of them is a guest, and the viewer's config
            // enables the personal wall. Otherwise only a block icon can show, and the follows-me
            // badge is hidden.
            if(showFollowButton && !coworker.getId().equals(userData.getId()) && !userData.isGuest() && !coworker.isGuest() && userData.getConfig().isPersonalWallEnabled()) {
                if(coworker.isFollowsMe()) {
                    holder.followsMeBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.followsMeBadge.setVisibility(View.GONE);
                }
                // The badge background is re-tinted with the primary colour on every bind.
                holder.followsMeBadge.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

                // Only block type 0 reaches the mode switch; any other value shows the block icon
                // whatever the mode.
                if(coworker.getBlockType() == 0) {
                    if(listMode == COWORKERS_MODE || listMode == REGISTERED_MEMBERS_MODE || listMode == COWORKERS_GROUP_LIST_MODE) {
                        holder.followButton.setVisibility(View.VISIBLE);
                        // The icon mirrors the current follow state, and a tap calls
                        // followClickListener with this coworker as the button's tag.
                        if(coworker.isFollow()) {
                            holder.followButton.setImageResource(R.drawable.coworkercell_icon_following);
                        } else {
                            holder.followButton.setImageResource(R.drawable.coworkercell_icon_follow);
                        }
                        holder.followButton.setColorFilter(AppUtils.primaryColor);
                        holder.followButton.setTag(coworker);
                        holder.followButton.setOnClickListener(followClickListener);
                    } else if(listMode == MANAGE_GROUP_ADMINS_MODE) {
                        // In this mode the button is only a check mark for selected ids, and no
                        // click listener is set on it here.
                        if (selectedIds.contains(coworker.getId())) {
                            holder.followButton.setVisibility(View.VISIBLE);
                            holder.followButton.setImageResource(R.drawable.area_icon_check);
                            holder.followButton.setColorFilter(AppUtils.primaryColor);
                        } else {
                            holder.followButton.setVisibility(View.GONE);
                        }
                    } else {
                        holder.followButton.setVisibility(View.GONE);
                    }
                } else {
                    setBlockIcon(holder, coworker);
                }
            } else {
                // Outside the follow area a blocked coworker still shows the block icon.
                if(coworker.getBlockType() == 0) {
                    holder.followButton.setVisibility(View.GONE);
                } else {
                    setBlockIcon(holder, coworker);
                }
                holder.followsMeBadge.setVisibility(View.GONE);
            }

            if(coworker.isAdmin()) {
                holder.adminBadge.setVisibility(View.VISIBLE);
            } else {
                holder.adminBadge.setVisibility(View.GONE);
            }

            // Availability 0 hides the icon; any other value looks up a drawable for it through
            // AppHelper.
            if(coworker.getUserAvailability() != 0) {

                Drawable icon = AppHelper.getIconDrawable(activity, coworker.getUserAvailability());
                if(icon != null) {
                    holder.availabilityIcon.setVisibility(View.VISIBLE);
                    imageLoader.with(holder.availabilityIcon).setImage(icon);
                }
            } else {
                holder.availabilityIcon.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Forwards to the item listener when one is set, and otherwise does nothing.
        if(onItemClickListener != null) {
            onItemClickListener.onClick(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 coworkers, positions 0 to 3 are coworker rows and position 4 is the
        // footer.
        if (isFooterPosition(position)) {
            return FOOTER_ITEM_TYPE;
        } else {
            return COWORKER_ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == FOOTER_ITEM_TYPE) {
            FooterRowBinding binding = FooterRowBinding.inflate(layoutInflater, parent, false);
            // Footer taps go through onFooterClick so that the searching state can filter them.
            binding.getRoot().setOnClickListener(view -> onFooterClick(view));
            return new FooterViewHolder(binding);
        }

        if (viewType == COWORKER_ITEM_TYPE) {
            InvitationCellBinding binding = InvitationCellBinding.inflate(layoutInflater, parent, false);
            // The listener is captured here, so a later setItemClickListener call only reaches
            // holders created after it.
            binding.getRoot().setOnClickListener(onItemClickListener);
            return new CoworkerViewHolder(binding);
        }
        return null;
    }

    private void onFooterClick(View view) {
        // A tap does nothing while searching or when no footer listener is set.
        if(!searching && footerClickListener != null) {
            footerClickListener.onClick(view);
        }
    }

    private boolean isFooterPosition(int position) {
        // The item count is size + 1, so this is always the last position; with an empty list,
        // position 0 is the footer.
        return position == coworkers.size();
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    /**
     * A new value takes effect at the next footer bind, which picks the footer text, and at the
     * next tap.
     */
    public void setFooterClickListener(View.OnClickListener clickListener) {
        this.footerClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still produces one row.
        return coworkers.size() + 1;
    }

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int COWORKER_ITEM_TYPE = 1;
    private static final int FOOTER_ITEM_TYPE = 2;

    /**
     * Caches the views of one coworker cell from its binding so binding does not look them up
     * again.
     */
    public static class CoworkerViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        ImageView avatarImage;
        TextViewCF nameText;
        TextViewCF delegationsText;

        TextViewCF followsMeBadge;
        ImageView adminBadge;
        ImageView followButton;

        ImageView availabilityIcon;

        public CoworkerViewHolder(InvitationCellBinding invitationCellBinding) {
            super(invitationCellBinding.getRoot());
            rootView = invitationCellBinding.getRoot();

            avatarImage = invitationCellBinding.avatarImage;
            nameText = invitationCellBinding.nameText;
            delegationsText = invitationCellBinding.delegationsText;

            followsMeBadge = invitationCellBinding.followsMeBadge;
            followButton = invitationCellBinding.followButton;

            adminBadge = invitationCellBinding.adminBadge;

            availabilityIcon = invitationCellBinding.availabilityIcon;
        }

        /**
         * Sets the tag on the row root, which is the view the item click listener receives.
         */
        public void setTag(Object tag) {
            rootView.setTag(tag);
        }
    }

    /**
     * View holder for the list footer
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        TextViewCF footerText;

        public FooterViewHolder(FooterRowBinding footerBinding) {
            super(footerBinding.getRoot());
            rootView = footerBinding.getRoot();

            footerText = footerBinding.footerText;
        }
    }
}
