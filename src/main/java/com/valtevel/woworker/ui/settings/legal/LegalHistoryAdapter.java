/*
 * Expandable list adapter for legal acceptance history. Each group row shows the first response of
 * a history's first version, and its children are the remaining responses passed in for that
 * group. Both row types show a date, a status text with its color and a gray icon, and they share
 * one click listener. Rows are recycled through view holders stored as the view tag. For groups
 * the clicked LegalItem travels on the container's tag; for children it travels on the
 * ChildViewHolder's own tag, which the listener must unwrap.
 */
package com.valtevel.woworker.ui.settings.legal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.beans.LegalResponse;

import app.util.DateUtils;
import app.util.LanguageManager;

import strings.StringDecoder;

import items.LegalItem;

import java.util.ArrayList;

import databinding.ChildLegalBinding;
import databinding.GroupLegalBinding;

public class LegalHistoryAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final View.OnClickListener listener;

    private ArrayList<LegalHistory> histories;
    /**
     * Parallel to histories: children.get(i) holds the child items of group i, so both lists must
     * be the same length and in the same order.
     */
    private ArrayList<ArrayList<LegalItem>> children;

    public LegalHistoryAdapter(Context context, ArrayList<LegalHistory> histories,
                               ArrayList<ArrayList<LegalItem>> children,
                               View.OnClickListener listener) {
        this.context = context;
        this.histories = histories;
        this.children = children;
        this.listener = listener;
    }

    // ****************************** BaseExpandableListAdapter *****************************

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition indexes children directly, so it must match the histories order.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup viewGroup) {
        final LegalItem item = (LegalItem) getChild(groupPosition, childPosition);

        final ChildViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved as
        // the tag is reused. Every field below is then reset, because a recycled row still carries
        // the previous item's values.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(StringDecoder.decode(-251809471812204L));

            ChildLegalBinding binding = ChildLegalBinding.inflate(inflater, viewGroup, false);

            convertView = binding.getRoot();

            holder = new ChildViewHolder(binding);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        LegalResponse response = item.getResponse();

        // Se setean los valores en el row.
        holder.dateText.setText(DateUtils.formatDate(
                response.getDate(), StringDecoder.decode(-252840263963244L)));
        // Only an accepted value of 1 takes the first text with the info_survey color; 0 or any
        // other value takes the second text with survey_finished.
        if (response.getAccepted() == 1) {
            holder.statusText.setText(
                    LanguageManager.getString(StringDecoder.decode(-252720004878956L)));
            holder.statusText.setTextColor(
                    context.getResources().getColor(R.color.info_survey));
        } else {
            holder.statusText.setText(
                    LanguageManager.getString(StringDecoder.decode(-252689940107884L)));
            holder.statusText.setTextColor(
                    context.getResources().getColor(R.color.survey_finished));
        }

        // Se da formato al ícono.
        holder.iconImage.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        // Se asigna el listener.
        holder.container.setOnClickListener(listener);
        // The item goes on the holder, not on the view, so the click handler has to unwrap it from
        // the ChildViewHolder tag.
        holder.setTag(item);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return histories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per history; getGroup and getChildrenCount use the same positions.
        return histories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup viewGroup) {
        final LegalHistory history = (LegalHistory) getGroup(groupPosition);

        final GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(StringDecoder.decode(-252629810565740L));

            GroupLegalBinding binding = GroupLegalBinding.inflate(inflater, viewGroup, false);
            convertView = binding.getRoot();

            holder = new GroupViewHolder(binding);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Requires every history to have at least one version with at least one response; an empty
        // list throws here. The group row stands for the first response of the first version,
        // which is why the activity drops that item from the children.
        holder.titleText.setText(history.getVersions().get(0).getTitle());
        LegalResponse response = history.getVersions().get(0).getResponses().get(0);
        holder.dateText.setText(DateUtils.formatDate(
                response.getDate(), StringDecoder.decode(-252561091089004L)));
        if (response.getAccepted() == 1) {
            holder.statusText.setText(
                    LanguageManager.getString(StringDecoder.decode(-252509551481452L)));
            holder.statusText.setTextColor(
                    context.getResources().getColor(R.color.info_survey));
        } else {
            holder.statusText.setText(
                    LanguageManager.getString(StringDecoder.decode(-252462306841196L)));
            holder.statusText.setTextColor(
                    context.getResources().getColor(R.color.survey_finished));
        }

        // Se da formato al ícono.
        holder.iconImage.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        // The arrow switches between the collapse and expand drawables to match the expansion
        // state, and it is hidden below when the group has no children.
        if (isExpanded) holder.arrowImage.setImageDrawable(
                context.getResources().getDrawable(R.drawable.profile_header_collapse));
        else holder.arrowImage.setImageDrawable(
                context.getResources().getDrawable(R.drawable.profile_header_expand));

        // La flecha para expandir la lista solo se muestra si hay elementos hijos.
        if (getChildrenCount(groupPosition) == 0) holder.arrowImage.setVisibility(View.GONE);
        else holder.arrowImage.setVisibility(View.VISIBLE);

        // Se asigna el listener.
        holder.container.setOnClickListener(listener);
        // A fresh LegalItem for the first version and its first response lets a tap on the group
        // open that same record.
        holder.container.setTag(new LegalItem(history.getVersions().get(0), response));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    // ******************************** View Holders ********************************

    public static class GroupViewHolder {
        private final View rootView;

        TextView titleText;
        ImageView arrowImage;

        RelativeLayout container;
        TextView dateText;
        TextView statusText;
        ImageView iconImage;



        /**
         * Title and arrow come from the group layout itself; date, status, icon and click
         * container come from its nested content binding.
         */
        public GroupViewHolder(GroupLegalBinding binding) {
            rootView = binding.getRoot();

            titleText = binding.titleText;
            arrowImage = binding.arrowImage;

            container = binding.content.container;
            dateText = binding.content.dateText;
            statusText = binding.content.statusText;
            iconImage = binding.content.iconImage;
        }
    }

    public static class ChildViewHolder {
        /**
         * Holds the LegalItem of the row currently bound; the row's own view tag already holds
         * this holder, so the item is kept here.
         */
        private Object tag;
        private final View rootView;

        RelativeLayout container;
        TextView dateText;
        TextView statusText;
        ImageView iconImage;



        public ChildViewHolder(ChildLegalBinding binding) {
            rootView = binding.getRoot();

            container = binding.container;
            dateText = binding.dateText;
            statusText = binding.statusText;
            iconImage = binding.iconImage;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
