/*
 * Shows a compact date as separate day, month and year texts next to an optional icon. It inflates
 * its layout binding and caches the needed child views in DateViews. setDate splits the incoming
 * string with AppUtils.parseTriplet, tints the container background with the app's primary color,
 * and fills the three texts.
 */
package com.valtevel.woworker.customviews.event_view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import model.EncryptedFileWriter;

import databinding.DateEventSmallViewBinding;

public class DateEventSmallView extends LinearLayout {

    /**
     * Holds direct references to the inflated child views so setters skip repeated binding
     * lookups.
     */
    public static class DateViews {
        ImageView iconView;

        TextViewCF dayText;
        TextViewCF monthText;
        TextViewCF yearText;

        LinearLayout container;

        public DateViews(DateEventSmallViewBinding b) {
            this.container = b.dateContainer;
            this.dayText = b.dayText;
            this.monthText = b.monthText;
            this.yearText = b.yearText;
            this.iconView = b.icon;
        }
    }

    private DateViews views;
    private DateEventSmallViewBinding binding;

    public DateEventSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(StringDecoder.decode(-229166404227692L));
        this.binding = DateEventSmallViewBinding.inflate(inflater, this, true);
        this.views = new DateViews(binding);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
     */
    public void setIconVisible(boolean visible){
        if(visible){
            this.views.iconView.setVisibility(View.VISIBLE);
        }else{
            this.views.iconView.setVisibility(View.GONE);
        }
    }

    public void setDate(String date) {

        EncryptedFileWriter triplet = AppUtils.parseTriplet(date);

        // The container's background must be non-null here. The tint is reapplied each call so it
        // follows the current AppUtils.primaryColor.
        this.views.container.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        this.views.dayText.setText(triplet.getDay());
        this.views.monthText.setText(triplet.getMonth());
        this.views.yearText.setText(triplet.getYear());

    }

}
