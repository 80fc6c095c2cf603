/*
 * Feeds a RecyclerView with one row per invitation and one trailing footer row. Invitation rows
 * are empty ConstraintLayouts built in code. On each bind, the avatar, name and status views are
 * found by id or created once, then constrained into a single row. Tapping the status icon reports
 * the toggle to the listener and lays a spinner over the icon; the next bind of that row removes
 * the spinner. Tapping the footer asks for more rows only while totalCount is larger than the
 * loaded list. The invitations list belongs to the caller, which changes it and then calls
 * updateCount to redraw.
 */
package invitation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Invitation;
import com.valtevel.woworker.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.invitations.InvitationAdapter.FooterViewHolder;

import app.util.AppHelper;
import app.util.GlideHelper;
import app.util.LanguageManager;

import strings.StringDecoder;

import databinding.FooterRowBinding;


public class InvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given, not copied, so additions or clears made by the owner appear after the next
     * notify.
     */
    private final ArrayList<Invitation> invitations;
    private final InvitationListener listener;
    /**
     * Total reported by the server; it is compared with invitations.size() to decide whether more
     * pages exist and which footer text to show.
     */
    private int totalCount;

    public InvitationAdapter(ArrayList<Invitation> invitations, int totalCount, InvitationListener listener) {
        this.invitations = invitations;
        this.totalCount = totalCount;
        this.listener = listener;
    }

    /**
     * Places the avatar at the start, the status icon at the end, and the name between them, each
     * pinned to the parent's top and bottom so it is centred vertically. Cloning the current
     * layout first keeps the constraints of any other children. This must run after the three
     * builders, because they replace each view's LayoutParams, which drops earlier constraints.
     */
    private void constrainItemLayout(ConstraintLayout cl, ImageView ivCellView, TextView tvCellName, ImageView icConfirm) {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(cl);
        cs.connect(ivCellView.getId(), ConstraintSet.TOP, cl.getId(), ConstraintSet.TOP);
        cs.connect(ivCellView.getId(), ConstraintSet.START, cl.getId(), ConstraintSet.START);
        cs.connect(ivCellView.getId(), ConstraintSet.BOTTOM, cl.getId(), ConstraintSet.BOTTOM);

        cs.connect(tvCellName.getId(), ConstraintSet.TOP, cl.getId(), ConstraintSet.TOP);
        cs.connect(tvCellName.getId(), ConstraintSet.START, ivCellView.getId(), ConstraintSet.END);
        cs.connect(tvCellName.getId(), ConstraintSet.BOTTOM, cl.getId(), ConstraintSet.BOTTOM);
        cs.connect(tvCellName.getId(), ConstraintSet.END, icConfirm.getId(), ConstraintSet.START);
        // A bias of 0 pushes the name to the left of the space between avatar and icon instead of
        // centring it.
        cs.setHorizontalBias(tvCellName.getId(), 0.0f);

        cs.connect(icConfirm.getId(), ConstraintSet.TOP, cl.getId(), ConstraintSet.TOP);
        cs.connect(icConfirm.getId(), ConstraintSet.END, cl.getId(), ConstraintSet.END);
        cs.connect(icConfirm.getId(), ConstraintSet.BOTTOM, cl.getId(), ConstraintSet.BOTTOM);

        cs.applyTo(cl);
    }

    /**
     * Pins all four edges of the progress bar to the status icon so the 30dp bar sits centred over
     * the 40dp icon.
     */
    private void constrainProgressLayout(ConstraintLayout cl, ImageView view, ProgressBar progressBar) {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(cl);
        cs.connect(progressBar.getId(), ConstraintSet.TOP, view.getId(), ConstraintSet.TOP);
        cs.connect(progressBar.getId(), ConstraintSet.START, view.getId(), ConstraintSet.START);
        cs.connect(progressBar.getId(), ConstraintSet.END, view.getId(), ConstraintSet.END);
        cs.connect(progressBar.getId(), ConstraintSet.BOTTOM, view.getId(), ConstraintSet.BOTTOM);
        cs.applyTo(cl);
    }

    /**
     * Rows are recycled, so each bind rewrites the views with the invitation's data instead of
     * adding new ones. The coworker goes into the row tag for code that reads it later.
     */
    private void bindInvitation(InvitationViewHolder holder, int position) {
        Invitation invitation = invitations.get(position);
        holder.setTag(invitation.getCoworker());
        ImageView ivCellView = buildAvatar(holder.getLayout(), holder.getLayout().getContext(), invitation);
        TextView tvCellName = buildNameView(holder.getLayout(), holder.getLayout().getContext(), invitation);
        ImageView icConfirm = buildStatusIcon(holder.getLayout(), holder.getLayout().getContext(), invitation);
        // Constraints name children by id, so they can only be applied once all three views are in
        // the layout.
        constrainItemLayout(holder.getLayout(), ivCellView, tvCellName, icConfirm);

        // The click listener is set again on every bind so the captured invitation matches the
        // row's current position.
        icConfirm.setOnClickListener((v) -> onStateToggled(invitation, holder, v));
        // Clears any spinner left from a toggle on this row; a rebind after the data changes is
        // what ends the spinner.
        removeProgress(holder.getLayout());
    }

    /**
     * The spinner stays until the adapter is notified again, for example by updateCount, which
     * rebinds the row and removes it.
     */
    private void onStateToggled(Invitation invitation, InvitationViewHolder holder, View v) {
        listener.onInvitationToggled(invitation);
        showProgress(holder.getLayout());
    }

    /**
     * With totalCount 45 and 40 loaded, a tap requests the next page; with 40 of 40 loaded, the
     * tap does nothing.
     */
    private void onLoadMoreClicked(View v) {
        if (totalCount > invitations.size()) {
            listener.onLoadMore();
        }
    }

    /**
     * The status icon is 40dp square with a 10dp end margin. Its image shows the confirmed
     * drawable when isStateAssistance is true and the not-assistance border otherwise.
     */
    private ImageView buildStatusIcon(ConstraintLayout cl, Context context, Invitation invitation) {
        ImageView ivCellView = cl.findViewById(R.id.iv_cell_activity_user_status);
        if (ivCellView == null) {
            ivCellView = new ImageView(context);
            ivCellView.setId(R.id.iv_cell_activity_user_status);
            cl.addView(ivCellView);
        }

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(AppHelper.dpToPx(40), AppHelper.dpToPx(40));
        lp.setMarginEnd(AppHelper.dpToPx(10));
        ivCellView.setLayoutParams(lp);

        if (invitation.isStateAssistance()) {
            // Images load through the listener's Activity, using its application context, so the
            // listener must be able to return an Activity here.
            GlideHelper.getAppRequestManager(listener.getContext().getApplicationContext()).load(R.drawable.selectedcoworkercell_icon_confirmed).into(ivCellView);
        } else {
            GlideHelper.getAppRequestManager(listener.getContext().getApplicationContext()).load(R.drawable.border_not_assistance).into(ivCellView);
        }

        return ivCellView;
    }

    /**
     * The avatar is a 35dp CircleImageView, created only on the first bind of a row, and it loads
     * the coworker's image.
     */
    private ImageView buildAvatar(ConstraintLayout cl, Context context, Invitation invitation) {
        ImageView ivCellView = cl.findViewById(R.id.iv_cell_activity_user_avatar);
        if (ivCellView == null) {
            ivCellView = new CircleImageView(context);
            ivCellView.setId(R.id.iv_cell_activity_user_avatar);
            cl.addView(ivCellView);
        }

        ivCellView.setLayoutParams(new ConstraintLayout.LayoutParams(AppHelper.dpToPx(35), AppHelper.dpToPx(35)));
        GlideHelper.getAppRequestManager(listener.getContext().getApplicationContext()).load(invitation.getCoworker().getImage()).into(ivCellView);
        return ivCellView;
    }

    /**
     * The name gets 8dp of padding on each side so it does not touch the avatar or the status
     * icon.
     */
    private TextView buildNameView(ConstraintLayout cl, Context context, Invitation invitation) {
        TextView tvCellName = cl.findViewById(R.id.tv_cell_activity_user_name);
        if (tvCellName == null) {
            tvCellName = new TextView(context);
            tvCellName.setId(R.id.tv_cell_activity_user_name);
            cl.addView(tvCellName);
        }

        tvCellName.setText(invitation.getCoworker().getCompleteName());
        tvCellName.setPadding(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        return tvCellName;
    }

    /**
     * Does nothing if no spinner is present, so it can be called on every bind.
     */
    private void removeProgress(ConstraintLayout cl) {
        View ivCellView = cl.findViewById(R.id.pb_cell_activity_user_status);
        if (ivCellView != null) {
            cl.removeView(ivCellView);
        }
    }

    /**
     * Resets the icon to the not-assistance border and adds a 30dp spinner over it. If the status
     * icon is missing, nothing happens.
     */
    private void showProgress(ConstraintLayout cl) {
        ImageView ivCellView = cl.findViewById(R.id.iv_cell_activity_user_status);
        if (ivCellView != null) {
            GlideHelper.getAppRequestManager(listener.getContext().getApplicationContext()).load(R.drawable.border_not_assistance).into(ivCellView);
            ProgressBar progressBar = new ProgressBar(cl.getContext());
            progressBar.setId(R.id.pb_cell_activity_user_status);
            cl.addView(progressBar);
            progressBar.setLayoutParams(new ConstraintLayout.LayoutParams(AppHelper.dpToPx(30), AppHelper.dpToPx(30)));
            constrainProgressLayout(cl, ivCellView, progressBar);
        }
    }

    /**
     * Supplies paging, toggle handling and the Activity used for image loading.
     */
    public interface InvitationListener {
        void onLoadMore();

        Activity getContext();

        void onInvitationToggled(Invitation invitation);
    }

    /**
     * Wraps a ConstraintLayout built in code that fills the width, wraps its height and has 5dp
     * padding on each side.
     */
    public static class InvitationViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout itemLayout;

        public InvitationViewHolder(ConstraintLayout cl) {
            super(cl);
            this.itemLayout = cl;
            // The parent needs an id because ConstraintSet refers to it through cl.getId() when
            // pinning the children.
            cl.setId(R.id.iv_cell_activity_user);
            cl.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            cl.setPadding(AppHelper.dpToPx(5), AppHelper.dpToPx(5), AppHelper.dpToPx(5), AppHelper.dpToPx(5));
        }

        public ConstraintLayout getLayout() {
            return itemLayout;
        }

        public void setTag(Object tag) {
            itemLayout.setTag(tag);
        }
    }

    /**
     * Calls notifyDataSetChanged, so every visible row and the footer are rebound.
     */
    public void updateCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder fvh = (FooterViewHolder) holder;
            // The footer text shows one of two messages, depending on whether more invitations
            // remain to load.
            fvh.messageText.setTextColor(AppUtils.primaryColor);
            if (this.totalCount > invitations.size()) {
                fvh.messageText.setText(LanguageManager.getString(StringDecoder.decode(-522766073614956L)));
            } else {
                fvh.messageText.setText(LanguageManager.getString(StringDecoder.decode(-522723123941996L)));
            }
        } else if (holder instanceof InvitationViewHolder) {
            bindInvitation((InvitationViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the footer and gets a click handler for loading more; any other type gets a
        // new empty invitation row.
        if (viewType == 2) {
            FooterRowBinding footerBinding = FooterRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            footerBinding.getRoot().setOnClickListener((v) -> onLoadMoreClicked(v));
            return new FooterViewHolder(footerBinding);
        }
        return new InvitationViewHolder(new ConstraintLayout(parent.getContext()));
    }

    /**
     * With three invitations, positions 0–2 are rows and position 3 is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position == invitations.size();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is present even when the list is empty (count 1).
        return invitations.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 2;
        }
        return 1;
    }
}
