/*
 * Exposes the views of one inflated TicketHeaderBinding as public fields, so an adapter binding a
 * ticket row can fill them directly without looking views up.
 */
package ticket3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewEllipsable;

import bindings.TicketHeaderBinding;

/**
 * Holder of a ticket list item.
 */
public class TicketItemHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public RelativeLayout contentLayout;
    public ImageView avatarImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView dateText;
    public TextViewEllipsable descriptionText;
    public TextView statusText;
    public RelativeLayout actionLayout;
    public LinearLayout footerLayout;

    public TicketItemHolder(TicketHeaderBinding binding) {
        super(binding.getRoot());
        this.rootView = binding.getRoot();
        this.contentLayout = binding.b;
        this.avatarImage = binding.g;
        this.titleText = binding.i;
        this.subtitleText = binding.j;
        this.dateText = binding.h;
        this.descriptionText = binding.f;
        this.statusText = binding.d;
        this.actionLayout = binding.e;
        this.footerLayout = binding.c;
    }

    /**
     * Tags rootView, which is also the itemView given to RecyclerView.ViewHolder, so code holding
     * that view can read the object back with getTag.
     */
    public void setTag(Object object) {
        rootView.setTag(object);
    }
}
