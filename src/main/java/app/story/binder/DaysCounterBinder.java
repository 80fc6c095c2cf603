/*
 * Fills a CounterAdapter.CounterViewHolder from a DaysCounter item. bindItem decides once whether
 * the item is important, by whether it has an image. That flag drives the title style, the date
 * layout, the image visibility and the arrow's alpha, and the subtitle gets a CounterAnimation set
 * to the item's day count. The flagged binding path does nothing.
 */
package app.story.binder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DaysCounter;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.DateUtils;

import app.counters.CounterAdapter;

import animations.CounterAnimation;

import images.ImageLoader;

import app.feed2.StoryListener;

import app.model.UserSession;

public class DaysCounterBinder implements ItemBinder {

    private final ImageLoader imageLoader;

    //constructor

    public DaysCounterBinder(
            final Activity activity,
            final StoryListener listener,
            final ImageLoader imageLoader,
            final UserSession session) {
        this.imageLoader = imageLoader;
    }

    //components

    private void bindDate(final TextView dateView, final DaysCounter item, final boolean isImportant) {
        final String date = item.getDate();
        final String date_formatted = DateUtils.reformatDate(date, StringDecoder.decode(-411741169013356L), StringDecoder.decode(-411719694176876L));
        dateView.setText(date_formatted);

        // A new LayoutParams object is built on every bind, so a BELOW rule set for an important
        // item does not survive when the recycled row later shows a plain item.
        RelativeLayout.LayoutParams params;
        // Important rows place the date right under the image view with no top margin. Plain rows,
        // whose image is GONE, get 25 dp of top margin instead.
        if (isImportant) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = AppHelper.dpToPx(0);
            params.addRule(RelativeLayout.BELOW, R.id.image);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = AppHelper.dpToPx(25);
        }
        dateView.setLayoutParams(params);
    }

    private void startCountdown(TextView dateView, final DaysCounter item) {
        final String value = item.getDays();
        // Requires getDays to hold a plain integer string. Null or non-numeric text makes
        // Integer.parseInt throw NumberFormatException before the animation is built.
        final CounterAnimation counterAnimation = CounterAnimation.create()
                .target(dateView)
                .type(3)
                .duration(1000L)
                .digits(9)
                .decimals(0)
                .value(Integer.parseInt(value))
                .build();
        counterAnimation.start();
    }

    private void bindImage(final ImageView imageView, final DaysCounter item, final boolean isImportant) {
        if (isImportant) {
            imageView.setVisibility(View.VISIBLE);
            String src = item.getImage();
            imageLoader.with(imageView)
                    .load(src, true, true);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void bindEvent(final TextView eventView, final DaysCounter item, final boolean isImportant) {
        final String eventText = item.getEvent();
        eventView.setText(eventText);

        int textColor, typeFace;
        // Both branches set the colour and the style, so a recycled view never keeps the look of
        // the other case.
        if (isImportant) {
            textColor = Color.WHITE;
            typeFace = Typeface.BOLD;
        } else {
            textColor = Color.BLACK;
            typeFace = Typeface.NORMAL;
        }

        eventView.setTextColor(textColor);
        eventView.setTypeface(null, typeFace);
    }

    //interface

    @Override
    public void bindItem(final Object data, final RecyclerView.ViewHolder holder) {
        final DaysCounter item = (DaysCounter) data;
        final CounterAdapter.CounterViewHolder counterHolder = (CounterAdapter.CounterViewHolder) holder;

        // TextUtils.isEmpty is true for both null and an empty string. An item without an image
        // value is therefore treated as plain: black normal text, a 25 dp date margin, a hidden
        // image and a fully transparent arrow.
        final boolean isImportant = !TextUtils.isEmpty(item.getImage());

        bindEvent   (counterHolder.titleView, item, isImportant);
        bindDate    (counterHolder.valueView, item, isImportant);
        bindImage   (counterHolder.iconView, item, isImportant);
        setDimmed   (counterHolder.arrowView, isImportant);
        startCountdown(counterHolder.subtitleView, item);
    }

    private void setDimmed(View v, boolean isImportant) {
        // At alpha 0 the arrow is invisible but still takes up its layout space, unlike GONE.
        // Important rows show it at 30% opacity.
        if (isImportant) {
            v.setAlpha(0.3f);
        } else {
            v.setAlpha(0.0f);
        }
    }

    /**
     * Does nothing, so a counter row is bound only through bindItem.
     */
    @Override
    public void bindItemWithFlag(Object data, RecyclerView.ViewHolder holder, boolean flag) {
        //do nothing
    }

}
