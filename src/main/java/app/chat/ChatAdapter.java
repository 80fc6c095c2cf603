/*
 * Drives a RecyclerView of chat rows from a list of FeedEntry items, and casts each item to
 * MsgChat. getItemViewType sorts each row into an own message, another user's message, a day
 * header or an announcement. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder passes message rows to ImagesFolderProvider or IncomingMessageBinder together
 * with grouping and highlight flags. The list is the one passed to the constructor, and the
 * replace methods clear and refill that same object in place. The adapter also answers the
 * sticky-header decoration's queries, saves loaded link previews in AppDatabase and forwards link
 * and mention clicks to the TitleListener.
 */
package app.chat;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.DateUtils;
import dialogs.DialogUtils;
import app.util.GlideHelper;
import app.util.Logger;
import app.util.LanguageManager;
import strings.StringDecoder;
import com.happydonia.exoplayer.models.FeedEntry;
import format.TextFormatter;
import share.StoryCellCallbacks;

import cells.ImagesFolderProvider;
import cells.IncomingMessageBinder;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Announcement;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import databinding.AnnouncementBinding;
import app.databinding.DayBinding;
import databinding.OtherMessageBinding;
import databinding.OwnMessageBinding;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StoryCellCallbacks, StickyHeaderDecoration.HeaderCallbacks, DialogUtils.ItemClickListener {

    private ArrayList<FeedEntry> messages;
    private final LayoutInflater inflater;
    /**
     * Guid of the message whose following row gets room for a quoted message, but only while
     * highlightActive is on.
     */
    private String highlightedGuid;
    private final UserSession userData;
    private Activity activity;
    private final AppDatabase chatManager;
    private final TitleListener callbacks;
    /**
     * Compared with each message's user id to choose between an own-message row and an incoming
     * row.
     */
    private final String currentUserId;
    /**
     * Off by default; setHighlightActive changes it, and the new value only takes effect on the
     * next bind.
     */
    private boolean highlightActive = false;
    private final boolean allowsActions;
    private final ChatListener actionListener;
    private final VideoListener videoListener;

    public ChatAdapter(
            Activity activity,
            UserSession userData,
            ArrayList<FeedEntry> messages,
            String currentUserId,
            TitleListener callbacks,
            boolean allowsActions,
            String highlightedGuid,
            ChatListener actionListener,
            VideoListener videoListener
    ) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.userData = userData;
        this.messages = messages;
        chatManager = AppDatabase.getInstance(this.activity);
        this.currentUserId = currentUserId;
        this.callbacks = callbacks;
        this.allowsActions = allowsActions;
        this.highlightedGuid = highlightedGuid;
        this.actionListener = actionListener;
        this.videoListener = videoListener;
        // Sets up TextFormatter with the activity and the session user's id, so it is ready before
        // any row binds.
        TextFormatter.init(activity, userData.getId());
    }


    /**
     * True only when neither this message nor the next is a header, both have type 0 and both come
     * from the same user id. For example, type-0 messages from the same user at positions 4 and 5
     * give true for 4, but a header at 5 gives false. The last row is never grouped with a next
     * one.
     */
    private boolean isGroupedWithNext(MsgChat chat, int position) {
        boolean grouped = false;
        int nextPosition = position + 1;
        FeedEntry next;
        if (nextPosition < messages.size()) {
            next = messages.get(nextPosition);
            MsgChat nextMessage = (MsgChat) next.getItem();
            grouped = !chat.isHeader() && !nextMessage.isHeader();
            grouped = grouped && (chat.getType() == 0 && nextMessage.getType() == 0);
            grouped = grouped && chat.getUser().getId().equals(nextMessage.getUser().getId());
        }
        return grouped;
    }

    /**
     * Only looks back when the previous position is above 0, so the rows at positions 0 and 1 are
     * never grouped with the row before them; otherwise it uses the same three tests as
     * isGroupedWithNext.
     */
    private boolean isGroupedWithPrevious(MsgChat chat, int position) {
        boolean grouped = false;
        int previousPosition = position - 1;
        FeedEntry previous;
        if (previousPosition > 0) {
            previous = messages.get(previousPosition);
            MsgChat prevMesssage = (MsgChat) previous.getItem();
            grouped = !chat.isHeader() && !prevMesssage.isHeader();
            grouped = grouped && (chat.getType() == 0 && prevMesssage.getType() == 0);
            grouped = grouped && chat.getUser().getId().equals(prevMesssage.getUser().getId());
        }
        return grouped;
    }

    /**
     * Skips entries whose item is not a MsgChat. It returns 0 when no guid matches, while
     * indexOfGuid returns -1 in that case.
     */
    public int findPositionByGuid(String guid) {
        for (int index = 0; index < messages.size(); index++) {
            FeedEntry entry = messages.get(index);
            if (entry.getItem() instanceof MsgChat) {
                MsgChat message = (MsgChat) entry.getItem();
                if (message.getGuid().equals(guid)) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * Walks from the last index down to index 1 and keeps the first message that has no error,
     * which is the newest one. Index 0 is never examined, and the result is null when every
     * examined message has an error.
     */
    public MsgChat getLastValidMessage() {
        MsgChat lastMessage = null;
        for (int i = (getItemCount() - 1); i > 0; i--) {
            if (lastMessage == null) {
                MsgChat message = (MsgChat) messages.get(i).getItem();
                if (!message.hasError()) {
                    lastMessage = message;
                }
            }
        }
        return lastMessage;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return messages != null ? messages.size() : 0;
    }

    /**
     * Casts every item to MsgChat without checking, unlike findPositionByGuid.
     */
    public int indexOfGuid(String guid) {
        for (int i = 0; i < messages.size(); i++) {
            MsgChat message = (MsgChat) messages.get(i).getItem();
            if (message.getGuid().equals(guid)) {
                return i;
            }
        }
        return -1;
    }

    public void removeMessage(MsgChat message) {
        // The index is read before removal so that the removal notice points at the slot the
        // message occupied.
        int indexMessage = messages.indexOf(message);
        messages.remove(message);
        notifyItemRemoved(indexMessage);
        Logger.log(StringDecoder.decode(-472897208341100L), StringDecoder.decode(-472884323439212L));
    }

    /**
     * Clears both the sent flag and the error flag so the row shows as pending again. The found
     * flag ends the loop after the first match.
     */
    public void markMessageAsPending(String guid) {
        boolean found = false;
        for (int i = 0; i < messages.size() && !found; i++) {
            MsgChat message = (MsgChat) messages.get(i).getItem();
            if (message.getGuid().equals(guid)) {
                message.setSended(false);
                message.setHasError(false);
                notifyItemChanged(i);
                found = true;
                Logger.log(StringDecoder.decode(-473047532196460L), StringDecoder.decode(-473017467425388L));
            }
        }
    }


    public void replaceMessages(ArrayList<FeedEntry> messages, int position) {
        // Refills the adapter's own list in place instead of swapping the reference. Only the row
        // at position is told to rebind.
        this.messages.clear();
        this.messages.addAll(messages);
        notifyItemChanged(position);
        Logger.log(StringDecoder.decode(-473232215790188L), StringDecoder.decode(-473150611411564L));
    }

    public void replaceMessagesRange(ArrayList<FeedEntry> messages, int position,
                                     int count) {
        this.messages.clear();
        this.messages.addAll(messages);
        // Position 0 refreshes the whole list. Any other position rebinds count rows starting
        // there: position 10 with count 20 rebinds rows 10 to 29.
        if (position == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(position, count);
        }
        Logger.log(StringDecoder.decode(-473283755397740L), StringDecoder.decode(-473270870495852L));
    }

    /**
     * Items that are not a MsgChat are ignored. This only flips the local flag and rebinds the
     * row.
     */
    public void toggleFavourite(int position) {
        Object element = messages.get(position).getItem();
        if (element instanceof MsgChat) {
            MsgChat message = (MsgChat) element;
            message.setIsFavourite(!message.isFavourite());
            notifyItemChanged(position);
        }
    }

    // View types: 100 own message, 200 message from another user, 400 day header, 500 announcement
    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so a header row is a day header whatever its type.
        MsgChat chat = (MsgChat) messages.get(position).getItem();
        if (chat.isHeader()) {
            return 400;
        } else if (chat.getType() == 3) {
            return 500;
        } else {
            return chat.getUser().getId().equals(currentUserId) ? 100 : 200;
        }
    }

    @Override
    public boolean isHeaderPosition(int position) {
        // Used by getHeaderPosition to walk back to the header that owns a row.
        return ((MsgChat) messages.get(position).getItem()).isHeader();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgChat message = (MsgChat) messages.get(position).getItem();
        // For example, with highlightActive on and highlightedGuid matching the message at
        // position 12, the row at 13 gets the quoted-message space. Position 0 never does, because
        // it has no previous row.
        boolean includeQuotedMessageSpace = position > 0 && highlightedGuid != null && highlightActive && highlightedGuid.equals(((MsgChat) messages.get(position - 1).getItem()).getGuid());
        boolean isGroupedWithPrevious = isGroupedWithPrevious(message, position);
        boolean isGroupedWithNext = isGroupedWithNext(message, position);
        // The holder classes come from onCreateViewHolder for the view type of this position, so
        // each branch's cast matches the row kind.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindDate(message.getDate());
        } else if (holder instanceof AnnouncementViewHolder) {
            AnnouncementViewHolder anHolder = (AnnouncementViewHolder) holder;
            Announcement announcement = message.getAnnouncement();
            // The holder is tagged on its view even when the message carries no announcement.
            anHolder.markItemTag();
            if (announcement != null) {
                anHolder.bindAnnouncement(announcement, videoListener);
            }
        } else if (message.getUser().getId().equals(currentUserId)) {
            ImagesFolderProvider.ViewHolder outgoingHolder = (ImagesFolderProvider.ViewHolder) holder;
            // Clears what a recycled holder showed before. The new binder gets every value it
            // needs through its constructor and the adapter does not keep it.
            outgoingHolder.reset();
            new ImagesFolderProvider(activity, userData, message, messages, outgoingHolder, allowsActions, isGroupedWithPrevious, isGroupedWithNext, includeQuotedMessageSpace, actionListener, callbacks, this);
        } else {
            IncomingMessageBinder.ViewHolder incomingHolder = (IncomingMessageBinder.ViewHolder) holder;
            incomingHolder.reset();
            new IncomingMessageBinder(activity, userData, message, messages, incomingHolder, allowsActions, isGroupedWithPrevious, isGroupedWithNext, includeQuotedMessageSpace, actionListener, callbacks, this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Shared width and height for own and incoming rows. The header and announcement holders
        // set their own layout params.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (viewType == 100) {
            OwnMessageBinding view = OwnMessageBinding.inflate(inflater, parent, false);
            view.getRoot().setLayoutParams(params);
            viewHolder = new ImagesFolderProvider.ViewHolder(view);
        } else if (viewType == 200) {
            OtherMessageBinding view = OtherMessageBinding.inflate(inflater, parent, false);
            view.getRoot().setLayoutParams(params);
            viewHolder = new IncomingMessageBinder.ViewHolder(view);
        } else if (viewType == 400) {
            DayBinding view = DayBinding.inflate(inflater, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            AnnouncementBinding view = AnnouncementBinding.inflate(inflater, parent, false);
            viewHolder = new AnnouncementViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ImagesFolderProvider.ViewHolder) {
            View content = ((ImagesFolderProvider.ViewHolder) holder).contentLayout.getChildAt(0);
            if (content instanceof MediaPost) {
                ((MediaPost) content).releasePlayer();
            }
        }
        if (holder instanceof IncomingMessageBinder.ViewHolder) {
            View content = ((IncomingMessageBinder.ViewHolder) holder).contentLayout.getChildAt(0);
            if (content instanceof MediaPost) {
                ((MediaPost) content).releasePlayer();
            }
        }
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // The same header layout is used for every header position.
        return R.layout.item_header_chat;
    }

    @Override
    public void bindHeader(View headerView, int position) {
        // The position comes from getHeaderPosition, so its item is normally the header's own
        // message. The date is formatted with a fixed pattern.
        MsgChat headerChat = (MsgChat) messages.get(position).getItem();
        TextView title = headerView.findViewById(R.id.date);
        title.setText(DateUtils.formatDate(headerChat.getDate(), StringDecoder.decode(-473120546640492L)));
    }

    /**
     * Walks back to the nearest header row. With headers at 0 and 8, item 12 gives 8. If no header
     * is found, it stops at 0 whether or not row 0 is a header.
     */
    @Override
    public int getHeaderPosition(int itemPosition) {
        int pos = itemPosition;
        while (!isHeaderPosition(pos)) {
            pos--;
            if (pos < 0) {
                pos = 0;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onLinkPreviewLoaded(String text, String url) {
        // Stores the preview text keyed by its url.
        chatManager.saveValue(url, text);
    }

    @Override
    public void onItemClicked(String text) {
        callbacks.openLinkText(text);
    }

    @Override
    public void onItemSelected(int item_pos) {
        // The selected index is passed on as a string.
        callbacks.openMentionedUser(String.valueOf(item_pos));
    }


    public void setHighlightActive(boolean active) {
        highlightActive = active;
    }

    /**
     * Row for system notices, with a text line, an optional avatar and an optional icon.
     */
    public static class AnnouncementViewHolder extends RecyclerView.ViewHolder {

        TextViewCF messageText;
        ImageView avatarImage;
        ImageView iconImage;
        View itemView;

        public AnnouncementViewHolder(AnnouncementBinding view) {
            super(view.getRoot());
            itemView = super.itemView;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            messageText = view.announcementText;
            avatarImage = view.avatarImage;
            iconImage = view.iconImage;
        }

        /**
         * An empty image url hides the avatar, and a resource id of 0 hides the icon. Otherwise
         * Glide loads each image into its view.
         */
        private void bindAnnouncementText(Spannable data, String imageUrl, int resIcon) {
            messageText.setText(data);
            if (TextUtils.isEmpty(imageUrl)) {
                avatarImage.setVisibility(View.GONE);
            } else {
                avatarImage.setVisibility(View.VISIBLE);
                GlideHelper.getAppRequestManager(itemView.getContext()).load(imageUrl)
                        .into(avatarImage);
            }
            if (resIcon == 0) {
                iconImage.setVisibility(View.GONE);
            } else {
                iconImage.setVisibility(View.VISIBLE);
                GlideHelper.getAppRequestManager(itemView.getContext()).load(resIcon)
                        .into(iconImage);
            }
        }

        public void bindAnnouncement(Announcement data, VideoListener videoListener) {
            // The avatar is made visible first, then each type picks its own localized template
            // and fills it with the user's name in bold. Types outside 0 to 11 set no new text.
            avatarImage.setVisibility(View.VISIBLE);
            if (data.getType() == 0) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-462563517026924L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 1) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-462537747223148L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 2) {
                // Types 2 and 4 bold two names, those of the first and second user, and show the
                // first user's image.
                Spannable text = AppUtils.applyBoldToTwoParts(LanguageManager.getString(StringDecoder.decode(-462477617681004L)), data.getUser().getName(), data.getSecondUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 3) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-462383128400492L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 4) {
                Spannable text = AppUtils.applyBoldToTwoParts(LanguageManager.getString(StringDecoder.decode(-465621533741676L)), data.getUser().getName(), data.getSecondUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 5) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-465595763937900L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 6) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-465535634395756L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 7) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-465441145115244L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 8) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-465381015573100L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), 0);
            }
            if (data.getType() == 9) {
                // Type 9 has no user: the text is used without bold parts and the avatar comes
                // from a fixed image string.
                Spannable text = new SpannableString(LanguageManager.getString(StringDecoder.decode(-465355245769324L)));
                bindAnnouncementText(text, StringDecoder.decode(-465295116227180L), 0);
            }
            if (data.getType() == 10) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-465299411194476L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), R.drawable.chat_notice_video_on);
                // Only type 10 gets the video-on icon and a click handler that calls the
                // VideoListener. Type 11 shows the video-off icon without one.
                itemView.setOnClickListener((view) -> invokeVideoListener(videoListener, view));
            }
            if (data.getType() == 11) {
                Spannable text = AppUtils.applyBoldSpan(LanguageManager.getString(StringDecoder.decode(-465226396750444L)), data.getUser().getName());
                bindAnnouncementText(text, data.getUser().getImage(), R.drawable.chat_notice_video_off);
            }
        }

        private static void invokeVideoListener(VideoListener videoListener, View view) {
            videoListener.onVideoClick();
        }

        /**
         * Lets code that holds only the row view get this holder back through getTag.
         */
        public void markItemTag() {
            itemView.setTag(this);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextViewCF dateText;

        public HeaderViewHolder(DayBinding view) {
            super(view.getRoot());
            // Day headers have a fixed height of 40 dp converted to pixels.
            view.getRoot().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(40)));
            dateText = view.label;
        }

        public void bindDate(String date) {
            itemView.setTag(this);
            // The date is formatted with a fixed pattern.
            dateText.setText(DateUtils.formatDate(date, StringDecoder.decode(-464861324530284L)));
        }
    }

    /**
     * Called when the row announcing that a video call has started is tapped.
     */
    public interface VideoListener {
        void onVideoClick();
    }

}
