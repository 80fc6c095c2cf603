/*
 * Caches the views of one change-log row so a RecyclerView adapter can fill them without looking
 * them up again. The outer ChangeLogItemBinding supplies only the container; its nested
 * ticketAction binding supplies an info section (avatar, name, detail) and an action section
 * (icon, label, value, badge). The fields are package-private so the adapter in this package can
 * reach them directly.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewCF;

import databinding.ChangeLogItemBinding;
import databinding.TicketActionItemBinding;

class TicketActionViewHolder extends RecyclerView.ViewHolder {

    LinearLayout container;

    LinearLayout infoLayout;
    ImageView avatarView;
    TextViewCF nameView;
    TextViewCF detailView;

    RelativeLayout actionLayout;
    ImageView iconView;
    TextViewCF labelView;
    TextViewCF valueView;
    ImageView badgeView;

    /**
     * The root view of the outer binding becomes this holder's item view; every other field comes
     * from the nested binding.
     */
    public TicketActionViewHolder(ChangeLogItemBinding binding) {
        super(binding.getRoot());
        container = binding.container;

        TicketActionItemBinding layout = binding.ticketAction;

        infoLayout = layout.infoLayout;
        avatarView = layout.avatar;
        nameView = layout.name;
        detailView = layout.detail;
        iconView = layout.icon;
        actionLayout = layout.actionLayout;
        labelView = layout.label;
        valueView = layout.value;
        badgeView = layout.badge;
    }
}
