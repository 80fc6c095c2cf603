/*
 * Feeds a RecyclerView that shows one ticket. Position 0 is a header with the ticket summary, its
 * media and its document sections. Position 1 is a level row, which shows a level dropdown or
 * hides its content. Each later position shows one message, taken from the current level in level
 * mode and from the ticket otherwise. Every bind reads the shared TicketData, the current
 * LevelTicket and the two action flags; updateData replaces all of them and redraws the list,
 * while setShowCreateAction redraws only the header. User choices leave through the
 * LevelSelectionListener, and media players in rows that leave the screen are released.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.ImageTicket;
import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.beans.MessageTicket;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.button_happy.ButtonView;
import com.valtevel.woworker.utils.AppUtils;

import app.model.ArticlePreview;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.Logger;

import document.DocumentCellView;

import strings.StringDecoder;

import data.TicketData;

import java.util.ArrayList;

import share.MediaClickListener;

import ticketdetail.AlertsController;
import ticketdetail.DetailTicketPresenter;
import ticketdetail.LevelSelectionListener;

import databinding.ChangeLogItemBinding;
import databinding.LevelItemBinding;
import databinding.TicketHeaderBinding;

/**
 * Keeps no list of its own: item count and item contents are worked out on each call from
 * ticketData and level, so the data must be changed through updateData for the rows to refresh.
 */
class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String KEY = StringDecoder.decode(-392718758859372L);

    private final Activity activity;
    /**
     * Colour used for action buttons, section titles, the dropdown text and the level row's date
     * view.
     */
    private final int textColor;
    private final DetailTicketPresenter presenter;
    /**
     * Replaced only by updateData; getItemCount and every bind read it without a null check, so it
     * must never be null.
     */
    private TicketData ticketData;
    private boolean showCreateAction;
    private boolean showCloseAction;
    /**
     * Level whose messages fill positions 2 onward in level mode; its id also picks the spinner's
     * starting selection.
     */
    private LevelTicket level;
    /**
     * Set once from the constructor's showLevel argument, so a single adapter never switches
     * between level mode and message mode.
     */
    private final boolean isLevelMode;
    private final LevelSelectionListener levelListener;
    /**
     * Number of spinner callbacks since the last bindLevelSelector or updateData, which both reset
     * it to 0.
     */
    private int selectionCount = 0;

    /**
     * Only stores the arguments; no view is built until the RecyclerView asks for items.
     */
    public TicketAdapter(final TicketData ticketData, final DetailTicketPresenter presenter, Activity activity, boolean showLevel, LevelTicket level, final LevelSelectionListener levelListener, int newTextColor, boolean showCreateAction, boolean showCloseAction) {
        this.ticketData = ticketData;
        this.activity = activity;
        this.presenter = presenter;
        this.isLevelMode = showLevel;
        this.level = level;
        this.levelListener = levelListener;
        this.textColor = newTextColor;
        this.showCreateAction = showCreateAction;
        this.showCloseAction = showCloseAction;
    }

    /**
     * Extracts tokens from the text and, when there is at least one, replaces the container's
     * children with a single MediaPost for the first token only. The preview comes from the
     * presenter's local lookup, and a click opens that same first token. With no tokens the
     * container is left as it is, so both callers empty it before calling.
     */
    private void addMediaLayout(final RelativeLayout mediaContainer, String text) {
        ArrayList<String> links = AppUtils.extractTokens(text);
        if (links.size() > 0) {
            final ArticlePreview articlePreview = presenter.loadLevelLocal(links.get(0));

            mediaContainer.removeAllViews();
            MediaPost mediaPost = new MediaPost(activity);
            // The cast needs the activity to be an AppCompatActivity; otherwise it throws
            // ClassCastException. The media view follows that activity's lifecycle.
            mediaPost.setLifecycle(((AppCompatActivity) activity).getLifecycle());
            mediaPost.bindMedia(false, new MediaClickListener(links.get(0), articlePreview, presenter.getStoryCellCallbacks(), false, v -> openMediaUrl(links, v)));

            mediaContainer.addView(mediaPost);
        }
    }

    /**
     * True only when there are action documents, there are no response documents yet, no action
     * has id 18 and the status id is not 4. Example: one action document, no responses, status 2
     * and actions with ids 3 and 5 give true. Adding an action with id 18, or setting status 4,
     * gives false.
     */
    private boolean hasPendingAction() {
        boolean resolveTicket = ticketData.getTicket().getIdStatus() != 4;
        boolean notRequiredDevice = true;
        // Scans every action, and any single match with id 18 turns the flag off.
        for (ActionTicket action : ticketData.getTicket().getActions()) {
            if (action.getId() == 18) {
                notRequiredDevice = false;
            }
        }
        return !ticketData.getActionDocuments().isEmpty() && notRequiredDevice && ticketData.getResponseDocuments().isEmpty() && resolveTicket;
    }

    /**
     * Builds a full-width, centred button tinted with textColor; bindAttachments uses it for both
     * the create button and the close button.
     */
    private View createActionButton(String title, View.OnClickListener listener) {
        ButtonView button = new ButtonView(activity);
        button.setText(title);
        button.setColorButton(textColor);
        button.setClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * The 8dp top padding spaces out titles that are stacked in one container. The colour is a
     * parameter so that empty-state hints can reuse this view in the hint colour.
     */
    private TextView createSectionTitle(String title, int color) {
        TextView textView = new TextView(activity);
        textView.setPadding(0, AppHelper.dpToPx(8), 0, 0);
        textView.setTextAppearance(activity, R.style.TextNormal);
        textView.setTextColor(color);
        textView.setText(title);
        return textView;
    }

    /**
     * A holder may come back from the RecyclerView after showing another message, so each optional
     * view is hidden and the media area is emptied before the new message is filled in.
     */
    private void bindMessage(TicketActionViewHolder holder, MessageTicket item) {
        holder.actionLayout.removeAllViews();
        holder.valueView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        holder.avatarView.setVisibility(View.GONE);
        holder.badgeView.setVisibility(View.GONE);

        holder.infoLayout.setBackgroundResource(R.drawable.background_layout_white);
        holder.nameView.setText(item.getUserName());
        holder.detailView.setText(DateUtils.formatRelativeTime(item.getCreatedAt()));
        holder.labelView.setText(item.getMessage());
        holder.labelView.setLinkTextColor(AppUtils.primaryColor);
        holder.labelView.setHighlightColor(AppUtils.alphaColor);
        holder.labelView.setPadding(AppHelper.dpToPx(10), 0, 0, AppHelper.dpToPx(10));
        holder.labelView.clearTextWatchers();
        // Links are found after the text is set. LinkMovementMethod makes them clickable while the
        // text stays selectable.
        Linkify.addLinks(holder.labelView, Linkify.ALL);
        holder.labelView.setTextIsSelectable(true);
        holder.labelView.setMovementMethod(LinkMovementMethod.getInstance());

        // actionLayout was emptied at the top, so a message without tokens ends up with no media
        // view.
        addMediaLayout(holder.actionLayout, item.getMessage().toString());
    }

    /**
     * Rebuilds the header's media area and document list from scratch on each bind. For media it
     * uses the sized image list first, then the URLs of the ticket's images, and otherwise,
     * outside level mode only, a preview from the last message. The documents follow in a fixed
     * order of up to four sections: documents, pending, action and response.
     */
    private void bindAttachments(AlertsController holder) {
        Ticket ticket = ticketData.getTicket();

        // Attachments
        holder.mediaContainer.removeAllViews();
        // A null list and an empty list both fall through to the next branch.
        if (ticket.getImagesSizes() != null && ticket.getImagesSizes().size() > 0) {
            MediaPost mediaPost = new MediaPost(activity);
            mediaPost.showImages(ticket.getImagesSizes(), false);
            holder.mediaContainer.addView(mediaPost);
        } else if (ticket.getImages() != null && ticket.getImages().size() > 0) {
            MediaPost mediaPost = new MediaPost(activity);
            ArrayList<String> sizes = new ArrayList<>();
            for (ImageTicket image : ticket.getImages()) {
                sizes.add(image.getUrl());
            }
            mediaPost.showImages(sizes, false);
            holder.mediaContainer.addView(mediaPost);
        } else if (!isLevelMode) {
            addMediaLayout(holder.mediaContainer, ticket.getLastMessage().getMessage().toString());
        }

        // Documents
        holder.documentsContainer.removeAllViews();
        if (!ticketData.getDocuments().isEmpty()) {
            holder.documentsContainer.addView(createSectionTitle(LanguageManager.getString(StringDecoder.decode(-380632720888428L)), textColor));
            for (DocumentTicket document : ticketData.getDocuments()) {
                holder.documentsContainer.addView(new DocumentCellView(activity, document, levelListener));
            }
        }

        // The pending section is shown even with no pending documents when the create action is
        // enabled, so the create button always has a section to sit in.
        if (!ticketData.getPendingDocuments().isEmpty() || showCreateAction) {
            holder.documentsContainer.addView(createSectionTitle(LanguageManager.getString(StringDecoder.decode(-380564001411692L)), textColor));
            for (DocumentTicket document : ticketData.getPendingDocuments()) {
                holder.documentsContainer.addView(new DocumentCellView(activity, document, levelListener));
            }

            // The centred hint text differs depending on whether the create action is shown.
            if (ticketData.getPendingDocuments().isEmpty()) {
                TextView emptyView = createSectionTitle(showCreateAction ?
                        LanguageManager.getString(StringDecoder.decode(-380439447360108L)) : LanguageManager.getString(StringDecoder.decode(-381362865328748L)), activity.getResources().getColor(R.color.text_hint));

                emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.documentsContainer.addView(emptyView);
            }

            if (showCreateAction) {
                holder.documentsContainer.addView(createActionButton(LanguageManager.getString(StringDecoder.decode(-381234016309868L)), this::onCreateActionClicked));
            }
        }

        // Action documents are listed only while no response document exists. Once a response
        // arrives, only the response section below remains.
        if (!ticketData.getActionDocuments().isEmpty() && ticketData.getResponseDocuments().isEmpty()) {
            holder.documentsContainer.addView(createSectionTitle(LanguageManager.getString(StringDecoder.decode(-381186771669612L)), textColor));
            for (DocumentTicket document : ticketData.getActionDocuments()) {
                holder.documentsContainer.addView(new DocumentCellView(activity, document, levelListener));
            }

            if (showCloseAction) {
                holder.documentsContainer.addView(createActionButton(LanguageManager.getString(StringDecoder.decode(-381079397487212L)), this::onCloseActionClicked));
            }
        }

        // Example: with action documents, no responses, a status other than 4 and no action with
        // id 18, the response section shows only a centred hint. When responses exist,
        // hasPendingAction is false and the responses are listed instead.
        boolean hasPendingAction = hasPendingAction();
        if (!ticketData.getResponseDocuments().isEmpty() || hasPendingAction) {
            holder.documentsContainer.addView(createSectionTitle(LanguageManager.getString(StringDecoder.decode(-381049332716140L)), textColor));
            if (hasPendingAction) {
                TextView emptyView = createSectionTitle(LanguageManager.getString(StringDecoder.decode(-393062356243052L)), activity.getResources().getColor(R.color.text_hint));
                emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.documentsContainer.addView(emptyView);
            } else {
                for (DocumentTicket document : ticketData.getResponseDocuments()) {
                    holder.documentsContainer.addView(new DocumentCellView(activity, document, levelListener));
                }
            }
        }
    }

    /**
     * Shows the warning icon only when both last_message_user and canCreate equal 1. The title
     * shows only when the current level has no messages. The spinner lists the ticket's levels by
     * name.
     */
    private void bindLevelSelector(TicketViewHolder holder) {
        holder.dateView.setVisibility(View.GONE);
        if (level.getLast_message_user() == 1 && level.getCanCreate() == 1) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setColorFilter(activity.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        if (level.getMessages().size() == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        Ticket ticket = ticketData.getTicket();
        // A copy that the array adapter and the selection listener both index into, so a given
        // position means the same level to each of them.
        final ArrayList<LevelTicket> levels = new ArrayList<>(ticket.getLevels());
        // The closed spinner shows the subtitle only when there is more than one level to choose
        // from. Dropdown rows always hide it.
        ArrayAdapter<LevelTicket> adapter = new ArrayAdapter<LevelTicket>(activity, R.layout.dropdown_item, R.id.title, levels) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = view.findViewById(R.id.title);
                TextViewCF descriptionView = view.findViewById(R.id.subtitle);
                textView.setText(levels.get(position).getName());
                textView.setTextSize(16);
                textView.setTextColor(textColor);
                descriptionView.setVisibility(View.GONE);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(R.id.title);
                TextViewCF descriptionView = view.findViewById(R.id.subtitle);
                textView.setText(levels.get(position).getName());
                textView.setTextSize(16);
                textView.setTextColor(textColor);
                if (levels.size() > 1) {
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }

                return view;
            }
        };

        // Reset before the listener is attached, so the callback fired by the setSelection call
        // below is the one that gets skipped.
        selectionCount = 0;
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The spinner fires onItemSelected once when its adapter and initial selection are
                // set, so the first callback is skipped and only later ones reach the listener;
                // each bind resets the counter so a rebind skips its first callback again.
                selectionCount++;
                if (selectionCount > 1) {
                    LevelTicket selectedLevel = levels.get(position);
                    levelListener.onLevelSelected(selectedLevel);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter is set before the selection so that the index is valid.
        // findSelectedLevelIndex falls back to 0 when the current level is not in the list.
        holder.spinner.setAdapter(adapter);
        holder.spinner.setSelection(findSelectedLevelIndex());
    }

    /**
     * In level mode the content line shows the level name and status name, tinted with the status
     * colour, plus platform and version. In message mode it shows the last message with clickable
     * links, and the platform line is hidden. Both modes then fill the attachments, the category
     * and the status icon tint.
     */
    private void bindHeader(AlertsController holder) {
        Ticket ticket = ticketData.getTicket();

        if (isLevelMode) {
            holder.dateView.setText(DateUtils.formatRelativeTime(ticket.getCreatedAt()));
            if (TextUtils.isEmpty(ticket.getLevelname())) {
                holder.contentView.setText(ticket.getStatusName());
            } else {
                holder.contentView.setText(ticket.getLevelname() + StringDecoder.decode(-380667080626796L) + ticket.getStatusName());
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the status colour must be a valid colour string.
            holder.contentView.setTextColor(Color.parseColor(ticket.getStatusColor()));
            // The platform line needs both values; if either is empty, the whole line is hidden.
            if (TextUtils.isEmpty(ticket.getPlatform()) || TextUtils.isEmpty(ticket.getVersion())) {
                holder.platformView.setVisibility(View.GONE);
            } else {
                holder.platformView.setVisibility(View.VISIBLE);
                holder.platformView.setText(ticket.getPlatform() + StringDecoder.decode(-380615541019244L) + ticket.getVersion());
            }
        } else {
            holder.dateView.setText(DateUtils.formatRelativeTime(ticket.getCreatedAt()));
            holder.contentView.setText(ticket.getLastMessage().getMessage());
            holder.contentView.setLinkTextColor(AppUtils.primaryColor);
            Linkify.addLinks(holder.contentView, Linkify.ALL);
            holder.contentView.setTextIsSelectable(true);
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.platformView.setVisibility(View.GONE);
        }

        bindAttachments(holder);
        holder.categoryView.setText(ticket.getCategoryName());
        holder.categoryView.setTextColor(Color.BLACK);
        holder.statusIcon.setColorFilter(Color.parseColor(ticket.getStatusColor()), PorterDuff.Mode.SRC_ATOP);
        // Calling addRule with 0 as the subject removes the CENTER_VERTICAL rule from the icon's
        // existing layout params object.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.statusIcon.getLayoutParams();

        // Reset alignment
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
    }

    /**
     * In level mode the row becomes the level selector. Otherwise the content layout is hidden,
     * and the title shows only when the ticket has no messages.
     */
    private void bindLevelViewHolder(TicketViewHolder viewHolder) {
        if (isLevelMode) {
            bindLevelSelector(viewHolder);
        } else {
            viewHolder.contentLayout.setVisibility(View.GONE);
            if (ticketData.getTicket().getMessages().isEmpty()) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }
            viewHolder.dateView.setTextColor(textColor);
        }
    }

    /**
     * Compares ids by linear scan; if several levels share the id, the last one wins. Example:
     * level ids 7, 9 and 12 with a current id of 9 return 1, and a current id of 5 returns 0.
     */
    private int findSelectedLevelIndex() {
        int selectedLevel = 0;
        Ticket ticket = ticketData.getTicket();
        for (int i = 0; i < ticket.getLevels().size(); i++) {
            if (ticket.getLevels().get(i).getId() == level.getId()) {
                selectedLevel = i;
            }
        }

        return selectedLevel;
    }

    /**
     * Opens the first token as the intent's data Uri. When no activity can handle the intent, the
     * ActivityNotFoundException is logged, so the tap does nothing instead of crashing.
     */
    private void openMediaUrl(ArrayList<String> links, View v) {
        try {
            Intent intent = new Intent(StringDecoder.decode(-392907737420396L));
            intent.setData(Uri.parse(links.get(0)));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(StringDecoder.decode(-392834722976364L), StringDecoder.decode(-392757413565036L), e);
        }
    }

    /**
     * Only the header at position 0 holds the create button, so only that item is rebound.
     */
    public void setShowCreateAction(boolean showCreateAction) {
        this.showCreateAction = showCreateAction;
        notifyItemChanged(0);
    }

    /**
     * Resets selectionCount so the rebound spinner skips its first callback again. A full refresh
     * is used because the number of messages, and so the item count, may change.
     */
    public void updateData(final TicketData ticketData, final LevelTicket level, boolean showCreateAction, boolean showCloseAction) {
        this.ticketData = ticketData;
        this.level = level;
        this.selectionCount = 0;
        this.showCreateAction = showCreateAction;
        this.showCloseAction = showCloseAction;
        notifyDataSetChanged();
    }

    /**
     * Example: with three messages and comments not hidden, the count is 5: the header, the level
     * row and three messages. A null message list counts as 0. When getHideBlockComments is 1,
     * only the header is shown.
     */
    @Override
    public int getItemCount() {
        Ticket ticket = ticketData.getTicket();
        int itemsSize = 0;

        if (isLevelMode) {
            itemsSize = (level.getMessages() != null) ? level.getMessages().size() : 0;
        } else {
            itemsSize = (ticket.getMessages() != null) ? ticket.getMessages().size() : 0;
        }

        if (ticket.getHideBlockComments() != 1) {
            return itemsSize + 2; // Header + TicketViewHolder
        } else {
            return 1;
        }
    }

    /**
     * Chooses the bind by holder class. A message at adapter position p is index p - 2 in the
     * list, because the header and the level row come first.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlertsController) {
            bindHeader((AlertsController) holder);
        }

        if (holder instanceof TicketViewHolder) {
            bindLevelViewHolder((TicketViewHolder) holder);
        }

        if (holder instanceof TicketActionViewHolder) {
            bindMessage((TicketActionViewHolder) holder, isLevelMode ? level.getMessages().get(position - 2) : ticketData.getTicket().getMessages().get(position - 2));
        }
    }

    /**
     * The view types match getItemViewType: 0 builds the header, 2 builds the level row, and any
     * other value builds a message row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            TicketHeaderBinding binding = TicketHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AlertsController(binding);
        } else if (viewType == 2) {
            LevelItemBinding binding = LevelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new TicketViewHolder(binding);
        } else {
            ChangeLogItemBinding binding = ChangeLogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new TicketActionViewHolder(binding);
        }
    }

    /**
     * Only the first child is checked, because that is where bindAttachments and addMediaLayout
     * place their MediaPost. The player is released when the row leaves the screen.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AlertsController) {
            View mediaView = ((AlertsController) holder).mediaContainer.getChildAt(0);
            if (mediaView instanceof MediaPost) {
                ((MediaPost) mediaView).releasePlayer();
            }
        }

        if (holder instanceof TicketActionViewHolder) {
            View mediaView = ((TicketActionViewHolder) holder).actionLayout.getChildAt(0);
            if (mediaView instanceof MediaPost) {
                ((MediaPost) mediaView).releasePlayer();
            }
        }
    }

    /**
     * The create button's click is passed to the level listener; the view argument is not needed.
     */
    private void onCreateActionClicked(View v) {
        levelListener.onCreateActionClicked();
    }

    /**
     * The close button is wired to the listener's link action rather than to a separate close
     * callback.
     */
    private void onCloseActionClicked(View v) {
        levelListener.onLinkActionClicked();
    }

    /**
     * The positions are fixed: 0 is the header, 1 is the level row and everything after is a
     * message. This matches the two extra items counted in getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // Header position
        } else if (position == 1) {
            return 2; // Level selector position
        } else {
            return 1; // Messages
        }
    }

}
