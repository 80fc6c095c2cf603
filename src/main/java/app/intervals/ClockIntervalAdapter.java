/*
 * Shows a day's clock intervals in a RecyclerView, one row per item, where each item's view type
 * picks the layout: 1 is a day header, 3 a footer, 4 the clock button, and any other value an
 * interval row. onCreateViewHolder inflates the binding for that type, and onBindViewHolder
 * chooses what to fill by the holder's class. The items list and the current WorkingHours settings
 * are shared with the owner through the IntervalList methods, which append pages, clear the list
 * and switch the loading flag that drives the footer's text animation. Taps open a
 * WorkingHoursChecker dialog, show a toast or incidence detail, or are forwarded to the Callback.
 */
package app.intervals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Interval;
import com.valtevel.woworker.beans.WorkingHourIncidence;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.button_happy.ButtonView;
import com.valtevel.woworker.utils.AppUtils;

import app.model.UserSession;
import app.model.WorkingHours;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.workinghours3.WorkingHoursChecker;
import app.workinghours3.WorkingHoursView;

import strings.StringDecoder;

import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.databinding.ButtonBinding;
import app.databinding.DayBinding;
import databinding.FooterRowBinding;
import app.databinding.IntervalBinding;

public class ClockIntervalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IntervalList{

    /**
     * Hooks the owner implements; the adapter only forwards the planned-icon tap and the delete
     * tap on a row, passing the row's interval.
     */
    public interface Callback{
        void onPlanned();
        void onDelete(Interval interval);
    }

    /**
     * True while the owner waits for more items; addIntervals sets it back to false, the footer
     * animation reads it on every tick, and onFooterClick drops taps while it is set.
     */
    private boolean loading = false;
    private final Context context;
    private final UserSession host;
    /**
     * The list object passed to the constructor, not a copy, so addIntervals and clearIntervals
     * change the owner's list as well.
     */
    private final ArrayList<IntervalItem> items;
    /**
     * Replaced on each addIntervals; its config decides the planned icon, the defer buttons,
     * whether the running time is hidden and whether an auto exit may be edited.
     */
    private WorkingHours settings;
    private final boolean showActions;
    private final WorkingHoursView editor;
    /**
     * When null, the footer shows a fixed text and taps on it do nothing.
     */
    private View.OnClickListener clickListener;
    private final Callback callback;
    /**
     * One main-thread handler shared by every footer bind, so removeCallbacksAndMessages(null) can
     * cancel a loop started by an earlier bind.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the views of one interval row; bind sets or clears every listener and visibility,
     * because holders are recycled between positions.
     */
    public static class IntervalViewHolder extends RecyclerView.ViewHolder {

        private final View root;
        LinearLayout container;

        ImageView outIncidenceIcon;
        TextView outTime;
        ImageView editOutButton;

        ImageView inIncidenceIcon;
        TextView inTime;
        ImageView modifiedIcon;

        ImageView deferOutButton;
        ImageView deferInButton;

        TextView statusText;
        ImageView deleteButton;

        public IntervalViewHolder(IntervalBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            container = binding.container;

            outIncidenceIcon = binding.outIncidenceIcon;
            outTime = binding.outTime;
            editOutButton = binding.editOutButton;

            inIncidenceIcon = binding.inIncidenceIcon;
            inTime = binding.inTime;
            modifiedIcon = binding.modifiedIcon;

            deferOutButton = binding.deferOutButton;
            deferInButton = binding.deferInButton;

            statusText = binding.statusText;
            deleteButton = binding.deleteButton;
        }
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder{

        private final View root;
        TextViewCF label;

        public DayViewHolder(DayBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            label = binding.label;
        }
    }

    /**
     * Holds the clock button and the planned icon shown beside it.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder{

        private final ConstraintLayout root;
        private final ButtonView button;
        private final ImageView icon;

        public ButtonViewHolder(ButtonBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            button = binding.button;
            icon = binding.icon;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextViewCF text;
        public FooterViewHolder(FooterRowBinding binding) {
            super(binding.getRoot());
            root = binding.getRoot();
            text = binding.text;
        }
    }

    /**
     * The context must be an Activity for the checker dialogs and a BaseActivity for
     * showIncidenceDetail, because both casts happen at click time.
     */
    public ClockIntervalAdapter(
            Context context,
            UserSession host,
            ArrayList<IntervalItem> items,
            WorkingHours settings,
            boolean showActions,
            WorkingHoursView editor,
            View.OnClickListener clickListener,
            Callback callback
    ){
        this.context = context;
        this.host = host;
        this.items = items;
        this.settings = settings;
        this.showActions = showActions;
        this.editor = editor;
        this.clickListener = clickListener;
        this.callback = callback;
    }

    //region + IntervalList

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public ArrayList<IntervalItem> getIntervals() {
        return items;
    }

    @Override
    public Interval getLastInterval() {
        // Throws IndexOutOfBoundsException on an empty list; it returns the interval of the last
        // item whatever that item's view type is.
        return items.get(items.size() -1).getInterval();
    }

    /**
     * Appends rather than replaces, then clears loading so a running footer loop stops at its next
     * tick, and rebinds every row with the new settings.
     */
    @Override
    public void addIntervals(WorkingHours settings, ArrayList<IntervalItem> items) {
        this.settings = settings;
        this.items.addAll(items);
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public void clearIntervals() {
        // The RecyclerView is not notified here; the rows change on screen only after a later
        // notifyDataSetChanged, such as the one addIntervals makes.
        this.items.clear();
    }

    @Override
    public void setFooterClickListener(View.OnClickListener listener) {
        // Rebinds everything so the footer switches between its fixed text and its clickable text
        // at once.
        this.clickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    //endregion - IntervalList

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 1, 3 and 4 get their own layouts, so an unknown type falls through to an interval
        // row.
        if(viewType == 1){
            DayBinding dayBinding = DayBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new DayViewHolder(dayBinding);
        }
        if(viewType == 3){
            FooterRowBinding footerBinding = FooterRowBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new FooterViewHolder(footerBinding);
        }
        if(viewType == 4){
            ButtonBinding buttonBinding = ButtonBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new ButtonViewHolder(buttonBinding);
        }

        IntervalBinding intervalBinding = IntervalBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new IntervalViewHolder(intervalBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Clock button row.
        if(holder instanceof ButtonViewHolder) {
            ButtonViewHolder viewHolder = (ButtonViewHolder) holder;

            Interval interval = items.get(position).getInterval();

            // When actions are hidden only the button goes; the planned icon below is still
            // decided by the settings.
            if(showActions) {
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.button.setColorButton(AppUtils.primaryColor);
                viewHolder.button.setClickListener(this::onClockButtonClick);

                Drawable icon;
                String text;
                // A zero duration is treated throughout as an interval still running, so the
                // button offers the out icon and its text; any other duration gives the in icon
                // and text.
                if(interval.getDuration() == 0){
                    icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.wh_button_out, null);
                    text = LanguageManager.getString(StringDecoder.decode(-343833441096300L));
                }else{
                    icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.wh_button_in, null);
                    text = LanguageManager.getString(StringDecoder.decode(-343760426652268L));
                }

                // If the drawable cannot be loaded, the button keeps the icon it had before.
                if(icon != null){
                    viewHolder.button.setIcon(icon);
                }
                viewHolder.button.setText(text);

            } else {
                viewHolder.button.setVisibility(View.GONE);
            }

            if(settings.getConfig().isAllowPlanned()){
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                viewHolder.icon.setOnClickListener(this::onPlannedClick);
            }else{
                // INVISIBLE rather than GONE, so the icon's space in the layout stays reserved.
                viewHolder.icon.setVisibility(View.INVISIBLE);
            }

        }else if(holder instanceof DayViewHolder){
            // Day header row.
            DayViewHolder viewHolder = (DayViewHolder) holder;

            Interval interval = items.get(position).getInterval();

            String label;
            // The day string is parsed with one pattern to test for today; other days are
            // reformatted from that string into a second pattern for display.
            Date date = DateUtils.parseDate(interval.getDay(), StringDecoder.decode(-343648757502572L));
            if(DateUtils.isSameDayAsToday(date)){
                label = LanguageManager.getString(StringDecoder.decode(-343627282666092L));
            }else{
                label = DateUtils.reformatDate(interval.getDay(), StringDecoder.decode(-346865688007276L), StringDecoder.decode(-346861393039980L));
            }
            // Capitalises the first character, for example "abc" becomes "Abc"; it needs a label
            // of at least one character, or substring throws.
            label = label.substring(0, 1).toUpperCase() + label.substring(1);
            viewHolder.label.setText(label);
        }else if(holder instanceof IntervalViewHolder){
            // Interval row.
            IntervalViewHolder viewHolder = (IntervalViewHolder) holder;

            Interval interval = items.get(position).getInterval();

            // set when an incidence of type 3 (calendar) is attached
            boolean blocked = false;

            // An out incidence of type 3 shows the calendar icon and sets blocked; any other type
            // shows the incidence icon. Both get a red tint and open the incidence detail when
            // tapped.
            if(interval.getIncidenceOut() != null) {
                int icon_out;

                if (interval.getIncidenceOut().getType() == 3) {
                    icon_out = R.drawable.wh_icon_calendar;
                    blocked = true;
                } else {
                    icon_out = R.drawable.wh_icon_incidence;
                }

                viewHolder.outIncidenceIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), icon_out, null));
                viewHolder.outIncidenceIcon.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                viewHolder.outIncidenceIcon.setOnClickListener(v -> onOutIncidenceClick(interval, v));
            }else{
                // Without an out incidence the plain out icon has no click action, and it is grey
                // while the interval runs (duration 0) and red once it is closed.
                viewHolder.outIncidenceIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.wh_button_out, null));
                viewHolder.outIncidenceIcon.setOnClickListener(null);
                if(interval.getDuration() == 0){
                    viewHolder.outIncidenceIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                }else{
                    viewHolder.outIncidenceIcon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                }
            }

            // The in side follows the same type 3 rule but is always tinted green, with or without
            // an incidence.
            if(interval.getIncidenceIn() != null){
                int icon_in;

                if (interval.getIncidenceIn().getType() == 3) {
                    icon_in = R.drawable.wh_icon_calendar;
                    blocked = true;
                }else{
                    icon_in = R.drawable.wh_icon_incidence;
                }

                viewHolder.inIncidenceIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), icon_in, null));
                viewHolder.inIncidenceIcon.setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
                viewHolder.inIncidenceIcon.setOnClickListener(v -> onInIncidenceClick(interval, v));
            }else{
                viewHolder.inIncidenceIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.wh_button_in, null));
                viewHolder.inIncidenceIcon.setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
                viewHolder.inIncidenceIcon.setOnClickListener(null);
            }

            // Defer buttons need editing allowed on the interval, the deferred flag equal to 1 and
            // no calendar incidence. At most one is shown: defer-out while running, defer-in once
            // closed.
            if(interval.isAllowEdit() && settings.getConfig().getAllowDeferred() == 1 && !blocked) {

                if (interval.getDuration() == 0) {
                    viewHolder.deferOutButton.setVisibility(View.VISIBLE);
                    viewHolder.deferOutButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    viewHolder.deferOutButton.setOnClickListener(v -> onDeferOutClick(interval, v));

                    viewHolder.deferInButton.setVisibility(View.GONE);


                } else {

                    viewHolder.deferInButton.setVisibility(View.VISIBLE);
                    viewHolder.deferInButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    viewHolder.deferInButton.setOnClickListener(v -> onDeferInClick(interval, v));

                    viewHolder.deferOutButton.setVisibility(View.GONE);
                }
            }else{
                viewHolder.deferOutButton.setVisibility(View.GONE);
                viewHolder.deferInButton.setVisibility(View.GONE);
            }

            // Header text
            if(interval.getDuration() == 0){
                viewHolder.outTime.setText(LanguageManager.getString(StringDecoder.decode(-346779788661356L)));

                // With the status hidden, a fixed text replaces the elapsed time. Otherwise the
                // elapsed seconds are measured from the interval's init date to now at bind time
                // and are not updated until the next rebind.
                if(settings.getConfig().isHideCurrentStatus()){
                    viewHolder.statusText.setText(StringDecoder.decode(-346685299380844L));
                }else{
                    viewHolder.statusText.setText(AppUtils.formatDuration(interval.getElapsedSecondsFromInitDate(Calendar.getInstance().getTime())));
                }
            }else{
                // A closed interval puts its formatted out time into the placeholder of the
                // looked-up text, and the status shows the stored duration.
                viewHolder.outTime.setText(
                        AppUtils.replacePlaceholder(
                                LanguageManager.getString(StringDecoder.decode(-346689594348140L)),
                                DateUtils.formatDate(interval.getDateOut(), StringDecoder.decode(-346590810100332L))
                        )
                );

                viewHolder.statusText.setText(AppUtils.formatDuration(interval.getDuration()));
            }

            viewHolder.inTime.setText(
                    AppUtils.replacePlaceholder(
                            LanguageManager.getString(StringDecoder.decode(-346565040296556L)),
                            DateUtils.formatDate(interval.getDateIn(), StringDecoder.decode(-346547860427372L))
                    )
            );

            if(interval.isAutogeneratedOut() && !blocked){
                viewHolder.deferOutButton.setVisibility(View.GONE);
                viewHolder.deferInButton.setVisibility(View.GONE);
                viewHolder.editOutButton.setVisibility(View.VISIBLE);
                viewHolder.editOutButton.setOnClickListener(v-> onEditAutoOutClick(interval, v));
            }else{
                viewHolder.editOutButton.setVisibility(View.GONE);
                viewHolder.editOutButton.setOnClickListener(null);
            }

            if(interval.getModified() == 1 && !blocked){
                viewHolder.modifiedIcon.setVisibility(View.VISIBLE);
                viewHolder.modifiedIcon.setOnClickListener(this::onModifiedClick);
            }else{
                viewHolder.modifiedIcon.setVisibility(View.GONE);
                viewHolder.modifiedIcon.setOnClickListener(null);
            }

            // Rows that pass isBeforeEndOfDay are dimmed to half opacity; the else branch restores
            // full opacity because a recycled holder may still be dimmed.
            if(DateUtils.isBeforeEndOfDay(interval.getDay())){
                viewHolder.outIncidenceIcon.setAlpha(0.5f);
                viewHolder.outTime.setAlpha(0.5f);

                viewHolder.inIncidenceIcon.setAlpha(0.5f);
                viewHolder.inTime.setAlpha(0.5f);

                viewHolder.statusText.setAlpha(0.5f);

                viewHolder.modifiedIcon.setAlpha(0.5f);

            }else{
                viewHolder.outIncidenceIcon.setAlpha(1f);
                viewHolder.outTime.setAlpha(1f);

                viewHolder.inIncidenceIcon.setAlpha(1f);
                viewHolder.inTime.setAlpha(1f);

                viewHolder.statusText.setAlpha(1f);

                viewHolder.modifiedIcon.setAlpha(1f);
            }

            // The listener is not cleared in the else branch, but a GONE button cannot be tapped.
            if(interval.canDelete()){
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(v-> onDeleteClick(interval, v));
            }else{
                viewHolder.deleteButton.setVisibility(View.GONE);
            }

        }else if(holder instanceof FooterViewHolder) {
            // Footer row.
            FooterViewHolder viewHolder = (FooterViewHolder) holder;

            // Set on every bind; onFooterClick itself decides whether the tap reaches
            // clickListener.
            viewHolder.root.setOnClickListener(this::onFooterClick);

            viewHolder.text.setTextColor(AppUtils.primaryColor);

            // With an empty list the footer shows no text, though the row itself stays.
            if(items.size() == 0){
                viewHolder.text.setVisibility(View.GONE);
            }else if(clickListener == null){
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.text.setText(LanguageManager.getString(StringDecoder.decode(-346487730885228L)));
            }else{
                viewHolder.text.setVisibility(View.VISIBLE);

                // Each notifyDataSetChanged causes a rebind, and a bind while loading replaces
                // any handler loop already running, so one loop at most writes to the text view.
                if(loading) {
                    // create an animation
                    final int delayMs = 600;
                    // Timing trace: step 1 at 300 ms, step 2 at 900 ms, step 3 at 1500 ms, where
                    // step resets to 0, so the next tick at 2100 ms shows step 1 again.
                    final int initialDelay = 300;
                    Handler handler = loadingHandler;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        int step = 0;
                        @Override
                        public void run() {
                            step++;
                            // Once loading is false, the tick neither writes nor reschedules, so
                            // the loop ends by itself; the rebind from setLoading or addIntervals
                            // then writes the non-loading text.
                            if(loading) {
                                if (step == 1) {
                                    viewHolder.text.setText(LanguageManager.getString(StringDecoder.decode(-343094706721388L)) + StringDecoder.decode(-343060346983020L));
                                } else if (step == 2) {
                                    viewHolder.text.setText(LanguageManager.getString(StringDecoder.decode(-343051757048428L)) + StringDecoder.decode(-344116908937836L));
                                } else if (step == 3) {
                                    viewHolder.text.setText(LanguageManager.getString(StringDecoder.decode(-344146973708908L)) + StringDecoder.decode(-344112613970540L));
                                }

                                if(step == 3){ step = 0; }

                                // Reschedules this same Runnable, so its step counter persists
                                // across ticks.
                                handler.postDelayed(this, delayMs);
                            }
                        }
                    }, initialDelay);
                }else{
                    viewHolder.text.setText(LanguageManager.getString(StringDecoder.decode(-346470551016044L)));
                }
            }
        }
    }

    //region + Listeners

    private void onPlannedClick(View view){
        // The planned icon only gets this listener when the config allows planned entries.
        callback.onPlanned();
    }

    /**
     * A new checker is built for each tap with the adapter's host and editor. The clock button
     * passes 0, 0 and no interval id; the defer buttons pass 2 and the auto-exit edit passes 1,
     * each with the row's interval id.
     */
    private void onClockButtonClick(View view){
        WorkingHoursChecker checker = new WorkingHoursChecker((Activity) context, host, null, editor);
        checker.showDialog(0, 0, null);
    }

    private void onDeferOutClick(Interval interval, View view){
        WorkingHoursChecker checker = new WorkingHoursChecker((Activity) context, host, null, editor);
        checker.showDialog(0, 2, interval.getId());
    }

    /**
     * Makes the same call as onDeferOutClick; the two buttons differ only in when bind shows them.
     */
    private void onDeferInClick(Interval interval, View view){
        WorkingHoursChecker checker = new WorkingHoursChecker((Activity) context, host, null, editor);
        checker.showDialog(0, 2, interval.getId());
    }

    // edit an automatically generated exit, only when edition is allowed
    private void onEditAutoOutClick(Interval interval, View view){
        // The dialog opens only when the edition flag is exactly 1; any other value shows a toast
        // instead.
        if(settings.getConfig().getAllowEdition() == 1){
            WorkingHoursChecker checker = new WorkingHoursChecker((Activity) context, host, null, editor);
            checker.showDialog(0, 1, interval.getId());
        }else{
            Toast.makeText(context, LanguageManager.getString(StringDecoder.decode(-347312364606060L)), Toast.LENGTH_SHORT).show();
        }
    }

    private void onOutIncidenceClick(Interval interval, View view){
        showIncidenceDetail(interval.getIncidenceOut());
    }

    private void onInIncidenceClick(Interval interval, View view){
        showIncidenceDetail(interval.getIncidenceIn());
    }

    private void onFooterClick(View view){
        // Taps are dropped while loading or when no listener is set.
        if(!loading && clickListener != null) {
            clickListener.onClick(view);
        }
    }

    private void onModifiedClick(View view){
        // Shown for rows whose modified flag is 1 and that no calendar incidence blocks.
        Toast.makeText(context, LanguageManager.getString(StringDecoder.decode(-347381084082796L)), Toast.LENGTH_SHORT).show();
    }

    private void onDeleteClick(Interval interval, View view){
        callback.onDelete(interval);
    }



    //endregion - Listeners

    private void showIncidenceDetail(WorkingHourIncidence incidence){
        String title;
        // A default description is built from three parts around a looked-up text, and a non-empty
        // incidence comment replaces it. The title is always the incidence name, and the dialog
        // needs the context to be a BaseActivity.
        String description = StringDecoder.decode(-346393241604716L) + LanguageManager.getString(StringDecoder.decode(-346384651670124L)) + StringDecoder.decode(-347389674017388L);
        title = incidence.getName();
        if(!TextUtils.isEmpty(incidence.getComment()))description = incidence.getComment();

        DialogUtils.show((BaseActivity) context, title, description);
    }

}
