/*
 * Drives a RecyclerView whose rows are a header at position 0, one row per award at positions 1 to
 * n, and a coin footer at position n+1. Because getItemCount adds two to the award count, the
 * header and footer rows exist even when the list is empty. getItemViewType turns a position into
 * a code, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it. The
 * coin, count, award list, expanded and hasCoin state is shared by every row, and updateData
 * replaces all of it at once. Each award row's root view carries its Award as a tag so the shared
 * click listener can tell which award was tapped.
 */
package app.award;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Award;
import com.valtevel.woworker.beans.AwardType;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.utils.AppUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import app.databinding.AwardItemBinding;
import app.databinding.CoinItemBinding;
import app.databinding.HeaderItemBinding;

public class AwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Award rows read this list with index position - 1, and getItemCount calls size() on it, so
     * it must not be null.
     */
    private ArrayList<Award> awards;
    private final boolean clickable;
    /**
     * Chooses the coin footer height: a fixed dp value when true, content or zero height when
     * false.
     */
    private boolean expanded;
    /**
     * The footer is shown only when this and clickable are both true.
     */
    private boolean hasCoin;
    /**
     * Supplies the icon and the singular and plural names for the footer and for award rows that
     * have a value, so it is read whenever either of those is shown.
     */
    private Coin coin;
    private int coinCount;
    private final LayoutInflater inflater;
    /**
     * Attached only to award rows, and only when clickable is true.
     */
    private final View.OnClickListener clickListener;
    /**
     * A null type hides the header row instead of filling it.
     */
    private final AwardType awardType;



    /**
     * The inflater is built once here and reused for every row type in onCreateViewHolder.
     */
    public AwardAdapter(Activity activity, Coin coin, int coinCount, ArrayList<Award> awards, AwardType awardType, boolean expanded, boolean hasCoin, boolean clickable, View.OnClickListener clickListener){
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.coin = coin;
        this.coinCount = coinCount;
        this.awards = awards;
        this.expanded = expanded;
        this.clickable = clickable;
        this.clickListener = clickListener;
        this.hasCoin = hasCoin;
        this.awardType = awardType;
    }

    /**
     * awardType, clickable and the listener keep their constructor values. notifyDataSetChanged
     * rebinds every row, since no per-item change is computed.
     */
    public void updateData(Coin coin, int coinCount, ArrayList<Award> data, boolean expanded, boolean hasCoin) {
        this.coin = coin;
        this.coinCount = coinCount;
        this.awards = data;
        this.expanded = expanded;
        this.hasCoin = hasCoin;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes come from getItemViewType, and any code other than 3 or 2 (in practice 1) gets an
        // award row.
        if(viewType == 3) {
            HeaderItemBinding binding = HeaderItemBinding.inflate(inflater, parent, false);
            return new HeaderViewHolder(binding);
        }

        if(viewType == 2) {
            CoinItemBinding binding = CoinItemBinding.inflate(inflater, parent, false);
            return new CoinViewHolder(binding);
        }

        AwardItemBinding binding = AwardItemBinding.inflate(inflater, parent, false);
        // The listener is set when the holder is created, not when it is bound, so a recycled
        // holder keeps it.
        if(clickable)
            binding.getRoot().setOnClickListener(clickListener);

        return new AwardViewHolder(binding);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The header title is set at 18sp and the image URL is passed through
            // UrlTemplates.rewriteUrls before loading. A null type hides the whole header.
            if (awardType != null) {
                headerHolder.binding.headerTitle.setText(awardType.getName());
                headerHolder.binding.headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                if (activity != null)
                    GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(UrlTemplates.rewriteUrls(awardType.getImage(), StringDecoder.decode(-317024255234668L)))
                            .into(headerHolder.binding.headerImage);
            } else {
                headerHolder.binding.getRoot().setVisibility(View.GONE);
            }
            // The background is cleared in both branches, so a hidden header also has none.
            headerHolder.binding.getRoot().setBackground(null);
            return;
        }
        if (holder instanceof CoinViewHolder) {
            CoinViewHolder coinHolder = (CoinViewHolder) holder;
            // Needs both flags. A footer that is hidden still gets an explicit height below.
            if (hasCoin && clickable) {
                coinHolder.coinContainer.setVisibility(View.VISIBLE);
                if (activity != null)
                    GlideHelper.getAppRequestManager(activity.getApplicationContext())
                            .load(coin.getCoinIcon()).into(coinHolder.coinImage);
                StringBuilder coinText = new StringBuilder();
                // Exactly 1 is written as a plain number with the singular name. Any other count,
                // 0 included, is formatted for the default locale with the plural name, so 1500
                // becomes "1,500" followed by the plural name in an English locale.
                if (coinCount == 1) {
                    coinText.append(coinCount)
                        .append(StringDecoder.decode(-316998485430892L))
                        .append(coin.getCoinName());
                } else {
                    coinText.append(NumberFormat.getNumberInstance(Locale.getDefault()).format(coinCount))
                            .append(StringDecoder.decode(-316989895496300L))
                            .append(coin.getCoinNamePlural());
                }
                coinHolder.coinText.setText(coinText.toString());

                // Expanded gives a fixed 88dp box, otherwise the box wraps its content.
                if (expanded) {
                    coinHolder.coinContainer.getLayoutParams().height = AppHelper.dpToPx(88);
                } else {
                    coinHolder.coinContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // The height is changed on the existing layout params object, so a layout pass
                // must be requested for it to take effect.
                coinHolder.coinContainer.requestLayout();
            } else {
                // While hidden, the container is still given 64dp when expanded and 0 otherwise.
                coinHolder.coinContainer.setVisibility(View.GONE);
                if (expanded) {
                    coinHolder.coinContainer.getLayoutParams().height = AppHelper.dpToPx(64);
                } else {
                    coinHolder.coinContainer.getLayoutParams().height = 0;
                }
                coinHolder.coinContainer.requestLayout();
            }
            return;
        }
        // Only award holders reach the code below.
        if (!(holder instanceof AwardViewHolder)) {
            return;
        }
        AwardViewHolder awardHolder = (AwardViewHolder) holder;
        // Subtracting one skips the header, so position 1 shows awards.get(0).
        Award award = awards.get(position - 1);
        // The tag is set on the row root, which is the view the click listener receives.
        awardHolder.setTag(award);

        if(activity != null)
            GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(award.getImage()).into(awardHolder.icon);

        // An empty or null expiration date clears the status text and resets its color and the
        // row alpha, so a recycled row does not keep the previous award's values.
        if(!TextUtils.isEmpty(award.getExpirationDate())) {
            // The status text defaults to the date's current color, so only the expired case
            // changes it.
            int textStatusColor = awardHolder.date.getCurrentTextColor();
            String statusText;
            // An expired award shows a localized template with its placeholder filled by the
            // formatted date, takes the survey_finished color and is faded to 0.2 alpha.
            if(DateUtils.isBeforeNow(award.getExpirationDate(), StringDecoder.decode(-316946945823340L))) {
                statusText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-316908291117676L)), DateUtils.formatDate(award.getExpirationDate(), StringDecoder.decode(-316843866608236L)));
                textStatusColor = activity.getResources().getColor(R.color.survey_finished);
                awardHolder.itemView.setAlpha(0.2f);
            } else {
                // An award that has not expired uses a different template, keeps the default color
                // and gets full alpha back, since a recycled row may have been faded.
                statusText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-316805211902572L)), DateUtils.formatDate(award.getExpirationDate(), StringDecoder.decode(-316740787393132L)));

                awardHolder.itemView.setAlpha(1.f);
            }
            awardHolder.statusText.setText(statusText);
            awardHolder.statusText.setTextColor(textStatusColor);
        } else {
            awardHolder.statusText.setText("");
            awardHolder.statusText.setTextColor(awardHolder.date.getCurrentTextColor());
            awardHolder.itemView.setAlpha(1.f);
        }

        awardHolder.title.setText(award.getTitle());
        // The award date is reformatted from one pattern to another before display.
        awardHolder.date.setText(DateUtils.reformatDate(award.getDate(), StringDecoder.decode(-316702132687468L), StringDecoder.decode(-317750104707692L)));

        // A coin badge appears only for a positive value on a clickable list. The date's bottom
        // margin grows to 25dp to make room for it. The value follows the footer rule: 1 is
        // singular, anything else is locale-formatted and plural.
        if(award.getValue() > 0 && clickable) {
            awardHolder.coinLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) awardHolder.date.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, AppHelper.dpToPx(25));
            if(activity != null)
                GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(coin.getCoinIcon()).into(awardHolder.coinIcon);
            StringBuilder coinText = new StringBuilder();
            if(award.getValue() == 1) {
                coinText.append(award.getValue())
                        .append(StringDecoder.decode(-317664205361772L))
                        .append(coin.getCoinName());
            } else {
                coinText.append(NumberFormat.getNumberInstance(Locale.getDefault()).format(award.getValue()))
                        .append(StringDecoder.decode(-317689975165548L))
                        .append(coin.getCoinNamePlural());
            }
            awardHolder.coinValue.setText(coinText.toString());
        } else {
            // The margin is reset to zero so a recycled row does not keep the 25dp gap.
            awardHolder.coinLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) awardHolder.date.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * The footer position is one past the last award. With 3 awards, the header is at 0, the
     * awards are at 1 to 3 and the footer is at 4.
     */
    private boolean isFooterPosition(int position) {
        return (position == awards.size() + 1);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the coin footer.
        return awards.size() + 2;
    }

    /**
     * Keeps the whole binding, since the header reaches its views through it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final HeaderItemBinding binding;

        public HeaderViewHolder(HeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Caches the footer's container, image and text views from the binding.
     */
    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        LinearLayout coinContainer;
        ImageView coinImage;
        TextView coinText;

        public CoinViewHolder(CoinItemBinding binding) {
            super(binding.getRoot());
            itemView = binding.getRoot();
            coinContainer = binding.coinContainer;
            coinImage = binding.coinImage;
            coinText = binding.coinText;
        }
    }

    /**
     * Caches the award row's views, so binding does not look them up again.
     */
    public static class AwardViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        ImageView icon;
        TextView title,date, coinValue;
        private final TextView statusText;
        ImageView coinIcon;
        LinearLayout coinLayout;

        public AwardViewHolder(AwardItemBinding binding) {
            super(binding.getRoot());
            itemView = binding.getRoot();
            icon = binding.awardImage;
            title = binding.awardTitle;
            date = binding.awardDate;
            statusText = binding.awardStatus;
            coinLayout = binding.coinLayout;
            coinIcon = binding.coinIcon;
            coinValue = binding.coinValue;
        }

        /**
         * Stores the tag on the root view, which is what the clickable row's listener receives.
         */
        public void setTag(Object tag) {
            itemView.setTag(tag);
        }
    }

    // 3: header, 2: coin footer, 1: award row
    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested before the footer check, so an empty list gives a header at 0 and a
        // footer at 1.
        if(position == 0) {
            return 3;
        }
        if(isFooterPosition(position)) {
            return 2;
        }
        return 1;
    }
}
