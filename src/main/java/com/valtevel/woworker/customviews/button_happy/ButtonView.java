/*
 * Compound button: a centred horizontal LinearLayout that inflates a container, an icon and a
 * label into itself and keeps them in a ButtonViewHolder. The setters tint the container
 * background and its shadow, set a white start drawable or load a remote icon with Glide, set
 * centred text, and attach a click listener to the container rather than to this view.
 */
package com.valtevel.woworker.customviews.button_happy;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;

import app.util.AppHelper;
import app.util.GlideHelper;

import databinding.ButtonViewBinding;

import strings.StringDecoder;

public class ButtonView extends LinearLayout {

    private ButtonViewHolder holder;

    public ButtonView(Context context) {
        super(context);
        initView();
    }

    public ButtonView(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-243172292579948L));
        // Attaching to this view makes the inflated container its child; the container is then
        // raised 4 dp.
        ButtonViewBinding binding = ButtonViewBinding.inflate(inflater, this, true);
        setGravity(Gravity.CENTER_HORIZONTAL);
        holder = new ButtonViewHolder(binding);

        holder.root.setElevation(AppHelper.dpToPx(4));
    }

    /**
     * Tints the existing background through a colour filter. Shadow colours are set only on API 28
     * and above, so older devices keep the default shadow.
     */
    public void setColorButton(int color){
        holder.root.getBackground().setColorFilter( color , PorterDuff.Mode.SRC_ATOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.root.setOutlineSpotShadowColor(color);
            holder.root.setOutlineAmbientShadowColor(color);
        }
    }

    /**
     * Tints the passed drawable white in place and sets it as the label's left drawable at its
     * intrinsic size.
     */
    public void setIcon(Drawable icon){
        icon.setColorFilter(
            getContext().getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP
        );

        holder.label.setCompoundDrawablesWithIntrinsicBounds( icon, null, null, null );
    }

    /**
     * Makes the icon view visible before the load starts, and loads through the application
     * context.
     */
    public void setIconUrl(String url) {
        holder.icon.setVisibility(VISIBLE);

        if (getContext() != null) {
            GlideHelper.getAppRequestManager(getContext().getApplicationContext()).load(url).into(holder.icon);
        }
    }

    public void setText(String text){
        holder.label.setText(text);
        holder.label.setGravity(Gravity.CENTER);
    }

    public void setClickListener(View.OnClickListener listener){
        holder.root.setOnClickListener(listener);
    }

    /**
     * Sets the container's minimum width to 0, replacing any minimum it had.
     */
    public void resetMinWidth(){
        holder.root.setMinimumWidth(0);
    }

    public static class ButtonViewHolder {

        LinearLayout root;
        ImageView icon;
        TextView label;

        public ButtonViewHolder(ButtonViewBinding binding){
            root = binding.container;
            icon = binding.icon;
            label = binding.label;
        }

    }
}
