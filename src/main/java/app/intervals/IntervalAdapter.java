/*
 * Binds interval rows and a footer row into a RecyclerView from one shared IntervalItem list,
 * where each entry carries its own view type and type 3 selects the footer layout. For a data row,
 * it picks a daily or weekly label by mode. When the filter day is clocked in and the row matches
 * it, it adds live elapsed time. It then draws a bar comparing the row's stored duration with its
 * rounded total. The footer shows a fixed text, a load prompt or a cycling loading text, and
 * forwards clicks only when not loading. Callers page data through the IntervalList methods, most
 * of which end in a full rebind.
 */
package app.intervals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Interval;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import app.model.WorkingHours;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.util.DateUtils;
import app.util.LanguageManager;

import databinding.FooterRowBinding;
import bindings.HoursIntervalItemBinding;

import strings.StringDecoder;

public class IntervalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IntervalList {

    private Context context;
    /**
     * Holds the caller's list itself, so rows and the footer entry are read and appended in place.
     */
    private ArrayList<IntervalItem> intervals;
    /**
     * 1 selects the daily layout of each row; any other value selects the weekly layout.
     */
    private final int mode;
    /**
     * Supplies the reference day and clock-in state used to decide whether a row gets live elapsed
     * time added.
     */
    private WorkingHours dayFilter;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener footerClickListener;
    /**
     * While true, footer clicks are ignored and the footer text cycles.
     */
    private boolean loading = false;
    /**
     * Runs on the main looper so the loading runnable may touch footer views directly; one handler
     * per adapter lets a rebind cancel the previous loop.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());

    public IntervalAdapter(Context context, ArrayList<IntervalItem> intervals, int mode, WorkingHours dayFilter, View.OnClickListener itemClickListener, View.OnClickListener footerClickListener) {
        this.context = context;
        this.intervals = intervals;
        this.mode = mode;
        this.dayFilter = dayFilter;
        this.itemClickListener = itemClickListener;
        this.footerClickListener = footerClickListener;
    }

    /**
     * Builds the green child placed inside a row's bar container, with the given ratio as its
     * horizontal layout weight and a zero base width.
     */
    private LinearLayout createBarLayout(float weight) {
        LinearLayout barLayout = new LinearLayout(context);

        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            weight
        );

        barLayout.setLayoutParams(barParams);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Rounded green background for the filled part of the bar
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(context.getResources().getColor(R.color.green));
        shape.setCornerRadii(new float[] { 50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f });
        barLayout.setBackground(shape);

        return barLayout;
    }

    /**
     * Gates the outer footer listener so repeated taps during a load do not request another page.
     */
    private void onFooterClick(View v) {
        if (!loading && this.footerClickListener != null) {
            this.footerClickListener.onClick(v);
        }
    }

    /**
     * A full rebind is needed because the footer text depends on whether a listener is set.
     */
    @Override
    public void setFooterClickListener(View.OnClickListener l) {
        this.footerClickListener = l;
        notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int holderPosition) {

        if (holder instanceof IntervalAdapter.IntervalViewHolder) {

            IntervalAdapter.IntervalViewHolder currentHolder = (IntervalAdapter.IntervalViewHolder)holder;

            int position = holderPosition;

            // Uses the holder position directly as the list index, since data rows and the footer
            // share the same list.
            Interval interval = intervals.get(position).getInterval();

            // Exposes the row's Interval as the root view's tag, so the item click listener set in
            // onCreateViewHolder can read it from the clicked view.
            currentHolder.setTag(interval);

            float ratio = 1f;
            // Default background color for the bar container; it is replaced by red only when the
            // duration is below the total.
            int color = -3355444;

            long dayDuration = 0;
            long limitDuration = 0;

            // Parsed only for the weekly comparison below, which needs the filter day's week and
            // year.
            Date dateFilter = DateUtils.parseDate(dayFilter.getInterval().getDay(), StringDecoder.decode(-347265119965804L));

            // The row counts as live when the filter day is clocked in and the row is the same day
            // (daily mode) or the same week of the same year (weekly mode). Elapsed time since
            // clock-in is then added to the total.
            boolean isRealtime = (mode == 1
                ? dayFilter.getInterval().getDay().equals(interval.getDay())
                : DateUtils.getWeekOfYear(dateFilter) == interval.getWeek() && DateUtils.getYear(dateFilter) == interval.getYear()) && dayFilter.isClockedIn();

            boolean showBar = false;
            if (!isRealtime) {
                currentHolder.totalText.setText(AppUtils.formatDuration(interval.getTotal()));
            } else {
                // Elapsed seconds since the filter day's clock-in: milliseconds between clock-in
                // and now, divided by 1000, so the stored total is treated as seconds.
                long seconds = DateUtils.millisBetween(
                    DateUtils.parseDateOrNow(dayFilter.getInterval().getDateIn()),
                    Calendar.getInstance().getTime()
                ) / 1000;
                currentHolder.totalText.setText(AppUtils.formatDuration(interval.getTotal() + seconds));
            }

            if (mode == 1) { //DAILY
                String date = DateUtils.reformatDate(interval.getDay(), StringDecoder.decode(-347174925652588L), StringDecoder.decode(-347170630685292L));

                // Upper-cases only the first character of the formatted date; an empty formatted
                // date would make substring throw.
                String datewords = date.substring(0, 1).toUpperCase() + date.substring(1);

                currentHolder.dayLabel.setText(datewords);
                dayDuration = interval.getDayDuration();
                currentHolder.durationText.setText(LanguageManager.getString(StringDecoder.decode(-347089026306668L)) + StringDecoder.decode(-347050371601004L) + AppUtils.formatDuration(dayDuration));
                if (isRealtime) {
                    // Same live total as shown in totalText, then rounded, so the bar compares
                    // against what the user sees.
                    limitDuration = AppUtils.roundToNearestMinute((interval.getTotal() + DateUtils.millisBetween(DateUtils.parseDateOrNow(dayFilter.getInterval().getDateIn()), Calendar.getInstance().getTime()) / 1000));
                } else {
                    limitDuration = AppUtils.roundToNearestMinute(interval.getTotal());
                }
                // Example: a duration of 28800 with a total of 32400 gives ratio 28800/32400 ≈
                // 0.89 and a red background; swapping the two gives the same ratio with the
                // default color.
                if (Float.valueOf(dayDuration) < Float.valueOf(limitDuration)) {
                    ratio = Float.valueOf(dayDuration) / Float.valueOf(limitDuration);
                    color = context.getResources().getColor(R.color.red);
                } else if (Float.valueOf(dayDuration) > Float.valueOf(limitDuration)) {
                    ratio = Float.valueOf(limitDuration) / Float.valueOf(dayDuration);
                } else if (dayDuration != 0 || limitDuration != 0) {
                    ratio = 1f;
                } else {
                    ratio = 0f;
                }
                // The duration line is shown only when the duration and the total differ by more
                // than 1800 in either direction; for example, 28800 against 30000 stays hidden.
                if (Float.valueOf(dayDuration) + 1800f < Float.valueOf(limitDuration) || Float.valueOf(dayDuration) - 1800f > Float.valueOf(limitDuration)) {
                    currentHolder.durationText.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.durationText.setVisibility(View.GONE);
                }
                // A zero duration means no bar; the total stays visible only when it is itself
                // nonzero.
                if (dayDuration != 0) {
                    showBar = true;
                    currentHolder.totalText.setVisibility(View.VISIBLE);
                } else {
                    // When the total is nonzero it is shown, since a recycled view may have hidden
                    // it before.
                    if (interval.getTotal() == 0) {
                        currentHolder.totalText.setVisibility(View.GONE);
                    } else {
                        currentHolder.totalText.setVisibility(View.VISIBLE);
                    }
                    currentHolder.durationText.setVisibility(View.GONE);
                }
            } else {
                // Weekly rows are labelled by week number plus the first date of that week in the
                // row's year.
                Date date = DateUtils.getFirstDateOfWeek(interval.getWeek(), interval.getYear());
                currentHolder.dayLabel.setText(LanguageManager.getString(StringDecoder.decode(-347041781666412L)) + StringDecoder.decode(-347011716895340L) + interval.getWeek() + StringDecoder.decode(-347003126960748L) + DateUtils.formatDate(date, StringDecoder.decode(-347033191731820L)));

                // Weekly mode repeats the daily comparison, using the week duration in place of
                // the day duration.
                dayDuration = interval.getWeekDuration();
                currentHolder.durationText.setText(LanguageManager.getString(StringDecoder.decode(-346942997418604L)) + StringDecoder.decode(-346938702451308L) + AppUtils.formatDuration(dayDuration));

                if (isRealtime) {
                    limitDuration = AppUtils.roundToNearestMinute((interval.getTotal() + DateUtils.millisBetween(DateUtils.parseDateOrNow(dayFilter.getInterval().getDateIn()), Calendar.getInstance().getTime()) / 1000));
                } else {
                    limitDuration = AppUtils.roundToNearestMinute(interval.getTotal());
                }
                if (Float.valueOf(dayDuration) < Float.valueOf(limitDuration)) {
                    ratio = Float.valueOf(dayDuration) / Float.valueOf(limitDuration);
                    color = context.getResources().getColor(R.color.red);
                } else if (Float.valueOf(dayDuration) > Float.valueOf(limitDuration)) {
                    ratio = Float.valueOf(limitDuration) / Float.valueOf(dayDuration);
                } else if (dayDuration != 0 || limitDuration != 0) {
                    ratio = 1f;
                } else {
                    ratio = 0f;
                }
                if (Float.valueOf(dayDuration) + 1800f < Float.valueOf(limitDuration) || Float.valueOf(dayDuration) - 1800f > Float.valueOf(limitDuration)) {
                    currentHolder.durationText.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.durationText.setVisibility(View.GONE);
                }
                if (dayDuration != 0) {
                    showBar = true;
                    currentHolder.totalText.setVisibility(View.VISIBLE);
                } else {
                    // Visibility is set in both branches because a recycled holder may carry
                    // either state from a previous row.
                    if (interval.getTotal() == 0) {
                        currentHolder.totalText.setVisibility(View.GONE);
                    } else {
                        currentHolder.totalText.setVisibility(View.VISIBLE);
                    }
                    currentHolder.durationText.setVisibility(View.GONE);
                }
            }

            // Rows flagged as modified or with an incidence show an edit icon whose tap only shows
            // a short toast.
            if ((interval.getModified() == 1) || (interval.getWithIncidence() == 1)) {
                currentHolder.editIcon.setVisibility(View.VISIBLE);
                currentHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, LanguageManager.getString(StringDecoder.decode(-344061074362988L)), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                currentHolder.editIcon.setVisibility(View.GONE);
                // Clears the listener so a recycled holder does not keep the toast from an earlier
                // flagged row.
                currentHolder.editIcon.setOnClickListener(null);
            }

            if (showBar) {
                currentHolder.barLayout.setVisibility(View.VISIBLE);
                // Removes the previous bar first; without it, each rebind of a recycled holder
                // would stack another green child.
                currentHolder.barLayout.removeAllViews();
                currentHolder.barLayout.addView(createBarLayout(ratio));

                // The container's own rounded background acts as the bar track: red when the
                // duration is below the total, otherwise the default color.
                GradientDrawable shapedrawable = new GradientDrawable();
                shapedrawable.setColor(color);
                shapedrawable.setCornerRadii(new float[] { 50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f });

                currentHolder.barLayout.setBackground(shapedrawable);
            } else {
                currentHolder.barLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder)holder;

            // Goes through onFooterClick rather than the listener directly, so the loading check
            // applies at click time.
            footer.root.setOnClickListener(IntervalAdapter.this::onFooterClick);

            footer.text.setTextColor(AppUtils.primaryColor);

            if (intervals.size() == 0) {
                footer.text.setVisibility(View.GONE);
            } else if (footerClickListener == null) {
                footer.text.setVisibility(View.VISIBLE);
                footer.text.setText(LanguageManager.getString(StringDecoder.decode(-346964472255084L)));
            } else {
                footer.text.setVisibility(View.VISIBLE);
                if (loading) {
                    // Cycles the loading text every 600 ms while loading lasts; binding again
                    // replaces any loop already running.
                    Handler handler = loadingHandler;
                    // Cancels every pending post on the shared handler, so only one loading loop
                    // runs after repeated binds.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {

                        int step = 0;

                        @Override
                        public void run() {
                            // Steps 1, 2 and 3 each set a different text, then step resets to 0,
                            // giving a three-state cycle.
                            step++;

                            // Once loading turns false, the runnable stops rescheduling itself,
                            // ending the loop.
                            if (loading) {
                                if (step == 1) {
                                    footer.text.setText(LanguageManager.getString(StringDecoder.decode(-343949405213292L)) + StringDecoder.decode(-343915045474924L));
                                } else if (step == 2) {
                                    footer.text.setText(LanguageManager.getString(StringDecoder.decode(-343940815278700L)) + StringDecoder.decode(-343906455540332L));
                                } else if (step == 3) {
                                    footer.text.setText(LanguageManager.getString(StringDecoder.decode(-343850620965484L)) + StringDecoder.decode(-343816261227116L));
                                }

                                if (step == 3) step = 0;

                                // The first run comes 300 ms after binding; later runs come every
                                // 600 ms.
                                handler.postDelayed(this, 600);
                            }
                        }
                    }, 300);
                } else {
                    footer.text.setText(LanguageManager.getString(StringDecoder.decode(-345779061281388L)));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // View type 3, taken from the IntervalItem at that position, selects the footer; every
        // other type inflates a data row.
        if (viewType == 3) {
            FooterRowBinding binding = FooterRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new IntervalAdapter.FooterViewHolder(binding);
        } else {
            HoursIntervalItemBinding binding = HoursIntervalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The same item listener is shared by all data rows; it tells rows apart through the
            // tag set during binding.
            binding.getRoot().setOnClickListener(this.itemClickListener);
            viewHolder = new IntervalAdapter.IntervalViewHolder(binding);
        }

        return viewHolder;
    }

    @Override
    public void addIntervals(WorkingHours filterDay, ArrayList<IntervalItem> intervals) {
        dayFilter = filterDay;
        this.intervals.addAll(intervals);
        this.loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return intervals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each entry, so the footer must be present in the list as an
        // IntervalItem carrying type 3.
        return intervals.get(position).getViewType();
    }

    @Override
    public ArrayList<IntervalItem> getIntervals() {
        // Returns the live list; changes made through it reach the adapter only after a notify
        // call.
        return this.intervals;
    }

    @Override
    public Interval getLastInterval() {
        // Reads the final entry; on an empty list this asks for index -1 and throws an
        // index-out-of-bounds exception.
        return intervals.get(intervals.size() - 1).getInterval();
    }

    @Override
    public void clearIntervals() {
        // Only empties the list; the visible rows refresh on the next notify, such as the one in
        // addIntervals.
        this.intervals.clear();
    }

    /**
     * Caches the binding's views so binding does not look them up again for each row.
     */
    public static class IntervalViewHolder extends RecyclerView.ViewHolder {
        TextView dayLabel;
        ImageView editIcon;
        TextView totalText;
        TextView durationText;
        LinearLayout barLayout;

        private final View itemRoot;

        public IntervalViewHolder(HoursIntervalItemBinding binding) {
            super(binding.getRoot());
            this.itemRoot = this.itemView;

            dayLabel = binding.dayLabel;
            editIcon = binding.editIcon;
            totalText = binding.totalText;
            durationText = binding.durationText;
            barLayout = binding.barLayout;
        }

        public void setTag(Object o) {
            itemRoot.setTag(o);
        }
    }

    /**
     * Keeps the footer root for click handling and its text view for the message and loading
     * cycle.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextViewCF text;
        View root;

        public FooterViewHolder(FooterRowBinding binding) {
            super(binding.getRoot());

            root = binding.getRoot();
            text = binding.text;
        }
    }


}
