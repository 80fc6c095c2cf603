/*
 * Fills a process row from a Process, where an integer status picks what shows: 0 shows the
 * progress bar and a finish-date label, 1 shows a duration label and the action button, and any
 * other value shows a completed-date label. The one-argument bind derives status from the
 * completed date, while the four-argument bind takes it from the caller. Each helper sets its
 * views in both branches, so a recycled holder never keeps stale state.
 */
package app.ui.holder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Process;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.databinding.ItemProcessBinding;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.HtmlTagHandler;
import app.util.LanguageManager;

public class ProcessViewHolder extends RecyclerView.ViewHolder {

    private final ItemProcessBinding binding;

    public ProcessViewHolder(ItemProcessBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Compact layout: margins are zeroed, the title is black and enlarged by 1.2, and no action
     * listener is passed.
     */
    public void bind(Process item) {
        // The cast relies on the root having RecyclerView.LayoutParams, which extend
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
        marginLayoutParams.setMargins(0, 0, 0, 0);

        bindCategory(item, false);
        bindImage(item.getImage(), false);
        bindTitle(item.getName(), item.getDescription(), /* titleColor= */ Color.BLACK, /* titleSize= */ 1.2f);
        // Example: a null or blank completed date gives 0 and shows the progress bar, while any
        // text gives 2.
        int status = TextUtils.isEmpty(item.getCompletedDate()) ? 0 : 2;
        bindProgress( item.getPercent(), status);
        bindStatus( item, status);
        // Passing null is fine here because status is only 0 or 2, so bindAction hides the button
        // and clears its listener.
        bindAction( status, null);
    }

    /**
     * Full layout with caller-supplied status; the image always gets animate true, and the title
     * uses the app's primary color at normal size.
     */
    public void bind(Process item, int status, View.OnClickListener requestAccessClickListener, boolean animate) {
        bindCategory(item, animate);
        bindImage(item.getImage(), true);
        bindTitle(item.getName(), item.getDescription(), AppUtils.primaryColor, /* titleSize= */ 1.0f);
        bindProgress(item.getPercent(), status);
        bindStatus(item, status);
        bindAction(status, (view) -> attachClickListener(item, requestAccessClickListener, view));
    }

    /**
     * Sets the item as the view tag before calling the listener, so one listener instance can tell
     * rows apart through getTag.
     */
    private static void attachClickListener(Process item, View.OnClickListener requestAccessClickListener, View view) {
        view.setTag(item);
        requestAccessClickListener.onClick(view);
    }

    /**
     * Only status 1 shows the button; the other branch clears the listener too, so a recycled row
     * can't fire an old row's click.
     */
    private void bindAction(int status, View.OnClickListener clickListener) {
        if (status == 1) {
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.actionButton.setColorButton(AppUtils.primaryColor);
            binding.actionButton.setText(LanguageManager.getString(StringDecoder.decode(-448613463249516L)));
            binding.actionButton.setClickListener(clickListener);
        } else {
            binding.actionButton.setVisibility(View.GONE);
            binding.actionButton.setClickListener(null);
        }
    }

    private void bindCategory(Process item, boolean animate) {
        // Joins category and subcategory with a decoded separator; only the category part is
        // colored below.
        SpannableString content = new SpannableString(item.getCategoryType() + StringDecoder.decode(-449377967428204L) + item.getSubcategoryType());
        int color = binding.getRoot().getContext().getResources().getColor(R.color.colorBlack);
        // The span runs from 0 to the category length, e.g. category "Health" colors characters 0
        // to 5 and leaves the separator and subcategory unstyled.
        content.setSpan(new ForegroundColorSpan(color), 0, item.getCategoryType().length(), 0);
        binding.categoryView.setContent(content, StringDecoder.decode(-449326427820652L), 1);
    }

    private void bindImage(String imageUrl, boolean animate) {
        if (TextUtils.isEmpty(imageUrl)) {
            binding.imagesView.setVisibility(View.GONE);
        } else {
            binding.imagesView.setVisibility(View.VISIBLE);
            ArrayList<String> images = new ArrayList<>();
            images.add(imageUrl);
            binding.imagesView.setImages(images, animate);
        }
    }

    private void bindProgress(double progress, int status) {
        if (status == 0) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setMax(100);
            // Progress is a fraction scaled to percent and truncated, e.g. 0.5 becomes 50 out of a
            // max of 100.
            binding.progressBar.setProgress((int) (progress * 100));
            // Assumes a LayerDrawable with at least two layers; only layer 1 is tinted.
            LayerDrawable layerDrawable = (LayerDrawable) binding.progressBar.getProgressDrawable();
            Drawable drawable = layerDrawable.getDrawable(1);
            drawable.setColorFilter(binding.progressBar.getContext().getResources().getColor(R.color.info_survey), PorterDuff.Mode.SRC_IN);
        } else {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    private void bindTitle(String name, String nickname, int titleColor, float titleSize) {
        // With a null or empty nickname the title is just name; otherwise nickname follows a
        // decoded separator before HTML parsing.
        String title = TextUtils.isEmpty(nickname) ? name : name + StringDecoder.decode(-449399442264684L) + nickname;

        SpannableString spannableTitle = new SpannableString(Html.fromHtml(title, null, new HtmlTagHandler()));
        // Color and relative size cover only the first name.length() characters, so an appended
        // nickname keeps the default style.
        spannableTitle.setSpan(new ForegroundColorSpan(titleColor), 0, name.length(), 0);
        spannableTitle.setSpan(new RelativeSizeSpan(titleSize), 0, name.length(), 0);

        binding.titleText.setText(spannableTitle, TextView.BufferType.SPANNABLE);
    }

    /**
     * Status 0 labels by finish date, 1 by duration, and any other value by completed date; a
     * missing date hides the label instead.
     */
    private void bindStatus(Process item, int status) {
        if (status == 0) {
            if (!TextUtils.isEmpty(item.getFinishDate())) {
                binding.statusLabel.setVisibility(View.VISIBLE);
                bindFinishedStatus(item);
            } else {
                binding.statusLabel.setVisibility(View.GONE);
            }
        } else if (status == 1) {
            binding.statusLabel.setVisibility(View.VISIBLE);
            bindDurationStatus(item);
        } else {
            if (!TextUtils.isEmpty(item.getCompletedDate())) {
                binding.statusLabel.setVisibility(View.VISIBLE);
                bindCompletedStatus(item);
            } else {
                binding.statusLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Completed badge: uppercased text, centered, at least 30dp high, bold white on a tinted
     * background.
     */
    private void bindCompletedStatus(Process item) {
        String statusText = LanguageManager.getString(StringDecoder.decode(-448622053184108L)) + StringDecoder.decode(-449635665465964L) + DateUtils.formatDate(item.getCompletedDate(), StringDecoder.decode(-449661435269740L));
        statusText = statusText.toUpperCase();
        binding.statusLabel.setGravity(Gravity.CENTER);
        binding.statusLabel.setMinHeight(AppHelper.dpToPx(30));
        binding.statusLabel.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.text_white));
        binding.statusLabel.setText(statusText);
        binding.statusLabel.setTypeface(binding.statusLabel.getTypeface(), Typeface.BOLD);
        binding.statusLabel.getBackground().setColorFilter(binding.getRoot().getContext().getResources().getColor(R.color.info_survey), PorterDuff.Mode.SRC_ATOP);
    }

    private void bindDurationStatus(Process item) {
        String statusText = LanguageManager.getString(StringDecoder.decode(-449622780564076L)) + StringDecoder.decode(-449541176185452L) + item.getDuration() + StringDecoder.decode(-449536881218156L) + LanguageManager.getString(StringDecoder.decode(-449562651021932L));
        // Gravity, minimum height, text color, typeface and background are all set again, since
        // the same label may last have shown the centered bold completed badge.
        binding.statusLabel.setGravity(Gravity.NO_GRAVITY);
        binding.statusLabel.setMinHeight(0);
        binding.statusLabel.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.text_hint));
        binding.statusLabel.setText(statusText);
        binding.statusLabel.setTypeface(binding.statusLabel.getTypeface(), Typeface.NORMAL);
        binding.statusLabel.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The text turns to the finished color when the finish date is today or earlier; a future date
     * keeps the hint color.
     */
    private void bindFinishedStatus(Process item) {
        String statusText = LanguageManager.getString(StringDecoder.decode(-449515406381676L)) + StringDecoder.decode(-449481046643308L) + DateUtils.formatDate(item.getFinishDate(), StringDecoder.decode(-449438096970348L));
        binding.statusLabel.setGravity(Gravity.NO_GRAVITY);
        binding.statusLabel.setMinHeight(0);
        binding.statusLabel.setText(statusText);
        binding.statusLabel.setTypeface(binding.statusLabel.getTypeface(), Typeface.NORMAL);
        int textColor = binding.getRoot().getContext().getResources().getColor(R.color.text_hint);
        if (DateUtils.isBeforeToday(item.getFinishDate()) || DateUtils.isToday(item.getFinishDate())) {
            textColor = binding.getRoot().getContext().getResources().getColor(R.color.survey_finished);
        }
        binding.statusLabel.setTextColor(textColor);
        binding.statusLabel.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }
}
