/*
 * Lists coworker invitations in a RecyclerView, followed by one footer row. Each invitation row
 * shows the coworker's avatar, name and a status icon chosen from the invitation state. The row
 * stores the coworker as its tag, so a tap can hand it back to the host activity. The footer's
 * text and click both depend on whether totalCount exceeds the number of loaded invitations, and
 * the host updates that count through setTotalCount.
 */
package app.invitations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Invitation;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.util.LanguageManager;

import strings.StringDecoder;
import databinding.FooterRowBinding;
import databinding.InvitationCellBinding;
import images.ImageLoader;

public class InvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * Holder for the footer row; only its message text is used when binding.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View root;
        public TextViewCF messageText;

        public FooterViewHolder(FooterRowBinding binding) {
            super(binding.getRoot());
            this.root = binding.getRoot();
            this.messageText = binding.messageText;
        }
    }

    /**
     * Holder for an invitation row; the detail, subtitle and badge views are hidden on every bind.
     */
    public static class InvitationViewHolder extends RecyclerView.ViewHolder  {

        private final View root;
        public ImageView avatar;
        public TextViewCF nameText;
        public TextViewCF detailText;
        public TextViewCF subtitleText;
        public ImageView statusIcon;
        public ImageView badgeIcon;

        public InvitationViewHolder(InvitationCellBinding binding) {
            super(binding.getRoot());
            this.root = binding.getRoot();
            this.avatar = binding.avatar;
            this.nameText = binding.nameText;
            this.detailText = binding.detailText;
            this.subtitleText = binding.subtitleText;
            this.statusIcon = binding.statusIcon;
            this.badgeIcon = binding.badgeIcon;
        }

        /**
         * The tag goes on the root because the root carries the click listener that reads it back.
         */
        public void setTag(Object tag){
            root.setTag(tag);
        }
    }

    /**
     * Activity that supplies the context and receives row and footer clicks.
     */
    private final InvitationsActivity host;
    private LayoutInflater inflater;
    private final ImageLoader avatarLoader;
    private ArrayList<Invitation> invitations;
    /**
     * Compared with the loaded list size to choose the footer text and whether a footer tap does
     * anything.
     */
    private int totalCount;

    public InvitationAdapter(InvitationsActivity host, ArrayList<Invitation> invitations, int totalCount){
        this.host = host;
        this.invitations = invitations;
        this.avatarLoader = new ImageLoader(host.getContext());
        this.totalCount = totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * With 3 invitations there are 4 rows: positions 0 to 2 are invitations and 3 is the footer.
     * An empty list still yields one row, the footer.
     */
    @Override
    public int getItemCount() {
        // one extra row for the footer
        return invitations.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 2 marks the footer and 1 an invitation, and onCreateViewHolder branches on the same
        // values.
        if(isFooterPosition(position)){
            return 2;
        }

        return 1;
    }

    private boolean isFooterPosition(int position) {
        return position == invitations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Taken from the parent on each call, so the inflater follows the RecyclerView's context.
        inflater = LayoutInflater.from(parent.getContext());
        if(viewType == 2){
            FooterRowBinding footerBinding = FooterRowBinding.inflate(inflater, parent, false);
            // Listeners are attached once per created holder, not per bind, so the invitation
            // listener relies on the tag that bindInvitation refreshes.
            footerBinding.getRoot().setOnClickListener(this::onAddClicked);
            return new FooterViewHolder(footerBinding);
        } else {
            InvitationCellBinding cellBinding = InvitationCellBinding.inflate(inflater, parent,false);
            cellBinding.getRoot().setOnClickListener(this::onInvitationClicked);
            return new InvitationViewHolder(cellBinding);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if(viewHolder instanceof FooterViewHolder){
            FooterViewHolder footerHolder = (FooterViewHolder) viewHolder;
            footerHolder.messageText.setTextColor(AppUtils.primaryColor);
            // With totalCount 10 and 4 loaded, the first text is shown. Once all counted
            // invitations are loaded, the second text is shown.
            if(totalCount > invitations.size()) {
                footerHolder.messageText.setText(LanguageManager.getString(StringDecoder.decode(-519360164549228L)));
            } else {
                footerHolder.messageText.setText(LanguageManager.getString(StringDecoder.decode(-519317214876268L)));
            }

        } else if (viewHolder instanceof InvitationViewHolder){
            bindInvitation((InvitationViewHolder) viewHolder, position);
        }
    }

    private void bindInvitation(InvitationViewHolder holder, int position) {

        Invitation invitation = invitations.get(position);

        // Must be set on every bind, because onInvitationClicked casts this tag to Coworker when a
        // recycled row is tapped.
        holder.setTag(invitation.getCoworker());

        avatarLoader.with(holder.avatar).load(invitation.getCoworker().getImage(), true, true);
        holder.nameText.setText(invitation.getCoworker().getCompleteName());

        holder.detailText.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.badgeIcon.setVisibility(View.GONE);

        // State "1" picks the confirmed drawable, "2" the rejected one, and any other value the
        // undefined one. getState() must not be null here.
        if(invitation.getState().equals(String.valueOf(1))){
            holder.statusIcon.setImageDrawable(host.getContext().getResources().getDrawable(R.drawable.selectedcoworkercell_icon_confirmed));
        } else if (invitation.getState().equals(String.valueOf(2))){
            holder.statusIcon.setImageDrawable(host.getContext().getResources().getDrawable(R.drawable.selectedcoworkercell_icon_rejected));
        } else {
            holder.statusIcon.setImageDrawable(host.getContext().getResources().getDrawable(R.drawable.selectedcoworkercell_icon_undefined));
        }

    }

    private void onAddClicked(View view){
        // A footer tap does nothing once every invitation counted by totalCount is loaded.
        if(totalCount > invitations.size()){
            host.openAddCoworker();
        }
    }

    private void onInvitationClicked(View view){
        host.onCoworkerClicked((Coworker) view.getTag());
    }
}
