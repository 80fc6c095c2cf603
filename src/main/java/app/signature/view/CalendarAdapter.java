/*
 * RecyclerView adapter that shows one row per CalendarDay. Each row gets a styled title assembled
 * from four pieces: title, period, date and info, each built by its own helper. It also gets a
 * status label whose background is tinted with the day's colour, and an optional comment with the
 * reviser's name. One click listener is attached to every row root when it is created. The row's
 * CalendarDay is set as the tag on each bind, so the listener can read which day was tapped.
 */
package app.signature.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.LanguageManager;

import ye.ItemCalendarDayBinding;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<CalendarDay> days;
    /**
     * Shared by all rows; it identifies the day through the root view's tag.
     */
    private final View.OnClickListener clickListener;

    public CalendarAdapter(Activity activity, ArrayList<CalendarDay> days, View.OnClickListener clickListener) {
        this.activity = activity;
        this.days = days;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCalendarDayBinding binding = ItemCalendarDayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Attached once per created holder rather than on every bind; only the tag changes between
        // binds.
        binding.getRoot().setOnClickListener(clickListener);
        return new CalendarViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CalendarViewHolder vh = (CalendarViewHolder) holder;
        CalendarDay day = days.get(position);
        // Must be reset on every bind because holders are reused for other positions.
        vh.root.setTag(day);

        String title = titleText(day);
        String period = periodText(day);
        String date = dateText(day);
        String info = infoText(day);
        String status = statusText(day);

        // Span ranges come from the piece lengths: the whole text is black, title plus period is
        // bold, and the date piece is recoloured and scaled to 0.9, while info keeps plain black.
        // Example: lengths 6, 20, 15 give bold 0 to 26 and date styling 26 to 41.
        SpannableString finalTitle = new SpannableString(title + period + date + info);

        finalTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, finalTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length() + period.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_normal)),
                title.length() + period.length(), title.length() + period.length() + date.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalTitle.setSpan(new RelativeSizeSpan((float) 0.9), title.length() + period.length(),
                title.length() + period.length() + date.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        vh.titleView.setText(finalTitle);
        vh.statusView.setText(status);
        // Color.parseColor throws IllegalArgumentException if the day's colour string cannot be
        // parsed. SRC_ATOP tints the drawn background with that colour.
        vh.statusView.getBackground().setColorFilter(Color.parseColor(day.getColor()), PorterDuff.Mode.SRC_ATOP);

        // An empty or null comment hides the view; the explicit reset matters because holders are
        // recycled.
        if (TextUtils.isEmpty(day.getComment())) {
            vh.commentView.setVisibility(View.GONE);
        } else {
            String commentText = day.getComment();
            if (!TextUtils.isEmpty(day.getReviserName())) {
                // The reviser name is appended after the comment. The styling spans start at the
                // original comment's length, so only the appended part is dimmed and scaled.
                commentText += StringDecoder.decode(-303215935378028L) + day.getReviserName();
            }
            SpannableString commentSpan = new SpannableString(commentText);
            commentSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, commentSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(day.getReviserName())) {
                commentSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_normal)),
                        day.getComment().length(), commentSpan.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentSpan.setSpan(new RelativeSizeSpan((float) 0.9), day.getComment().length(), commentSpan.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            vh.commentView.setText(commentSpan);
            vh.commentView.setVisibility(View.VISIBLE);
        }
    }

    private String titleText(CalendarDay day) {
        // A default is used when the day has no title; the trailing suffix is added in both cases.
        String title = StringDecoder.decode(-303177280672364L);
        if (!TextUtils.isEmpty(day.getTitle())) {
            title = day.getTitle();
        }
        return title + StringDecoder.decode(-303181575639660L);
    }

    private String periodText(CalendarDay day) {
        String defaultSuffix = StringDecoder.decode(-303018366882412L);
        String period;
        // A single day gives a localized label plus the reformatted start date. A range reformats
        // both dates and substitutes them into a localized template through
        // AppUtils.replaceTokens.
        if (DateUtils.isSameDayOfYear(day.getStartDate(), day.getEndDate(), StringDecoder.decode(-303005481980524L))) {
            period = LanguageManager.getString(StringDecoder.decode(-302932467536492L));
            period += StringDecoder.decode(-302949647405676L) + DateUtils.reformatDate(day.getStartDate(), StringDecoder.decode(-302941057471084L), StringDecoder.decode(-301751351530092L));
        } else {
            String startDate = DateUtils.reformatDate(day.getStartDate(), StringDecoder.decode(-301712696824428L), StringDecoder.decode(-301622502511212L));
            String endDate = DateUtils.reformatDate(day.getEndDate(), StringDecoder.decode(-301583847805548L), StringDecoder.decode(-301562372969068L));
            period = AppUtils.replaceTokens(LanguageManager.getString(StringDecoder.decode(-301747056562796L)), startDate, endDate);
        }
        // Half days append a localized marker between two fixed pieces; other days append the
        // default suffix instead.
        if (day.isHalfDay()) {
            period += StringDecoder.decode(-301489358525036L) + LanguageManager.getString(StringDecoder.decode(-301502243426924L)) + StringDecoder.decode(-301472178655852L);
        } else {
            period += defaultSuffix;
        }

        return period + StringDecoder.decode(-301463588721260L);
    }

    private String dateText(CalendarDay day) {
        // Starts from a default and is replaced by a localized label plus the reformatted date
        // only when the day has a date.
        String date = StringDecoder.decode(-303138625966700L);
        if (!TextUtils.isEmpty(day.getDate())) {
            date = LanguageManager.getString(StringDecoder.decode(-303125741064812L));
            date += StringDecoder.decode(-303121446097516L) + DateUtils.reformatDate(day.getDate(), StringDecoder.decode(-303112856162924L), StringDecoder.decode(-303022661849708L));
        }
        return date;
    }

    private String infoText(CalendarDay day) {
        String info = StringDecoder.decode(-303172985705068L);
        if (!TextUtils.isEmpty(day.getInfo())) {
            // When present, info is appended behind a fixed prefix; otherwise the default is used.
            info = StringDecoder.decode(-303160100803180L) + day.getInfo();
        }
        return info;
    }

    private String statusText(CalendarDay day) {
        // The status description is shown exactly as the day provides it.
        return day.getStatusDesc();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the binding's views so onBindViewHolder can reach them directly.
         */
        private final View root;
        TextView titleView;
        View container;
        TextView statusView;
        TextView commentView;

        public CalendarViewHolder(ItemCalendarDayBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            titleView = binding.titleView;
            container = binding.container;
            statusView = binding.statusView;
            commentView = binding.commentView;
        }
    }
}
