/*
 * Caches the title, content layout, icon, date and spinner views of one level row from a
 * LevelItemBinding. The fields are package-private, so an adapter in this package can bind each
 * row without further view lookups.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewCF;

import databinding.LevelItemBinding;

class TicketViewHolder extends RecyclerView.ViewHolder {

    TextViewCF titleView;
    LinearLayout contentLayout;
    ImageView iconView;
    TextViewCF dateView;
    Spinner spinner;

    public TicketViewHolder(LevelItemBinding binding) {
        super(binding.getRoot());
        titleView = binding.title;
        contentLayout = binding.content;
        iconView = binding.icon;
        dateView = binding.date;
        spinner = binding.spinner;
    }
}
