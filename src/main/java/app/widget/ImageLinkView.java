/*
 * Row view that shows an image loaded through Glide next to a text label, and opens a link when
 * tapped. bindImageAndText labels the row with the link itself and always makes it clickable.
 * bindWithTint shows separate text, tints the root background white, and adds the click handler
 * only when withClick is true. Both click paths end in openLink.
 */
package app.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.GlideHelper;

import databinding.ImageLinkBinding;

public class ImageLinkView extends LinearLayout {
    private ImageLinkBinding binding;

    public ImageLinkView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The link is parsed into a Uri, and both the string and the Uri are passed to
     * AppHelper.openFile.
     */
    private void openLink(String link) {
        Uri postInfoIntent = Uri.parse(link);
        AppHelper.openFile(getContext(), link, postInfoIntent);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-219803375522412L));
        binding = ImageLinkBinding.inflate(inflater, this, true);
    }

    public void bindImageAndText(final String link, String imgUrl) {
        // The image load is skipped when there is no context, but the text and click handler are
        // still set.
        if (getContext() != null) {
            GlideHelper.getAppRequestManager(getContext().getApplicationContext()).load(imgUrl)
                    .into(binding.image);
        }
        binding.text.setText(link);
        this.setOnClickListener(v -> onLinkClicked(link, v));
    }

    public void bindWithTint(final String link, String imgUrl, String text, boolean withClick) {
        if (getContext() != null) {
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(imgUrl)
                    .into(binding.image);
        }
        binding.text.setText(text);
        binding.getRoot().getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        if(withClick){
            // Without withClick, any click listener set by an earlier bind on this view stays in
            // place.
            this.setOnClickListener(view -> onLinkTapped(link, view));
        }
    }

    private void onLinkClicked(String link, View v) {
        openLink(link);
    }

    private void onLinkTapped(String link, View v) {
        openLink(link);
    }
}
