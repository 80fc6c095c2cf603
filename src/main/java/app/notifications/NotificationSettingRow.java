/*
 * Renders one notification type as a row with a title, a sound or mute icon and a switch, and
 * reports user actions through a NotificationListener. bind() fills the row from its
 * NotificationType. For enabled types the switch itself is made non-clickable, and a tap on the
 * row opens an options dialog. Both dialog choices end in a programmatic click on the switch,
 * which fires the checked-change listener that forwards the new state and any chosen date.
 * bindMuteState() adjusts the row from parent and setting types: called after bind() it replaces
 * bind's listeners, while a later bind() would reinstall them.
 */
package app.notifications;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DialogPopupOption;
import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.customviews.SwitchCF;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.PopupDialogBuilder;

import strings.StringDecoder;

import databinding.NotificationRowBinding;

public class NotificationSettingRow extends LinearLayout {
    private RowViews views;
    private NotificationType type;
    private NotificationListener listener;
    /**
     * Formatted date from the picker; null until one is picked, then sent with every later switch
     * change, including one made through the plain toggle option.
     */
    private String selectedDate;

    public NotificationSettingRow(Activity context, NotificationType type) {
        super(context);
        this.type = type;
        initViews();
    }

    /**
     * setChecked fires whatever checked listener is installed, so once bind() has attached one,
     * this call also notifies the NotificationListener.
     */
    private void setToggleState(boolean checked, int tint) {
        views.toggle.setChecked(checked);
        AppUtils.tintSwitch(views.toggle, tint);
    }

    public class RowViews {
        TextViewCF title;
        ImageView icon;
        SwitchCF toggle;

        public RowViews(NotificationRowBinding binding) {
            title = binding.title;
            icon = binding.icon;
            toggle = binding.toggle;
        }
    }

    /**
     * Inflates the row layout attached to this view and keeps its title, icon and switch in
     * RowViews for the bind methods.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(StringDecoder.decode(-210277138059884L));
        NotificationRowBinding binding = NotificationRowBinding.inflate(inflater, this, true);
        views = new RowViews(binding);
    }

    /**
     * The picker opens on today; choosing a date stores it in selectedDate before clicking the
     * switch, so the checked listener sends that date along with the new state.
     */
    private void showDatePicker(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();

        // Launch the date picker, starting no earlier than today
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.getContext(), R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newCalendar = Calendar.getInstance();
                        // Month is zero-based as DatePicker supplies it; the time of day stays at
                        // the current time from getInstance().
                        newCalendar.set(year,monthOfYear, dayOfMonth);
                        selectedDate = DateUtils
                                .formatDate(newCalendar.getTime(), StringDecoder.decode(-208391647416940L));
                        // CompoundButton.performClick toggles the switch even though bind() made
                        // it non-clickable, which is how the change reaches the listener.
                        views.toggle.performClick();
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current instant, so today is the earliest selectable day and past
        // days are blocked.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();

    }

    /**
     * Both options use the primary colour: the first opens the date picker, the second flips the
     * switch at once, sending whatever selectedDate already holds.
     */
    private void showOptionsDialog() {
        ArrayList<DialogPopupOption> options = new ArrayList<>();
        options.add(new DialogPopupOption(-1, LanguageManager
                .getString(StringDecoder.decode(-210040914858604L)), AppUtils.primaryColor,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                }));
        options.add(new DialogPopupOption(-1, LanguageManager
                .getString(StringDecoder.decode(-211054527140460L)), AppUtils.primaryColor,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        views.toggle.performClick();
                    }
                }));
        String message = LanguageManager
                .getString(StringDecoder.decode(-211011577467500L));
        // The message text has a placeholder that is replaced by the type's name.
        PopupDialogBuilder popupDialog = new PopupDialogBuilder(
                (Activity) getContext(), AppUtils.replacePlaceholder(message, type.getName()),
                StringDecoder.decode(-210904203285100L), options, true, true, true);
        popupDialog.show();
    }

    /**
     * Returns at once when parent or setting is null; otherwise disabled takes precedence over
     * muted, and if neither applies the row stays as bind() left it. child is read only in the
     * muted test, after parent.
     */
    public void bindMuteState(NotificationType parent, NotificationType child, NotificationType setting) {
        if(setting == null || parent == null)
            return;

        if(parent.getDisabled() == 1 || setting.getDisabled() == 1){
            // Disable row
            views.toggle.setOnCheckedChangeListener(null);
            views.toggle.setClickable(false);
            setToggleState(false, Color.GRAY);
            views.icon.setVisibility(INVISIBLE);
            // A tap anywhere on the disabled row reports onDisabledRowClicked, passing this row's
            // own type as the last argument.
            setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    listener.onDisabledRowClicked(parent, child, setting, type);
                }
            });
        } else if(parent.getMuted() == 1 || child.getMuted() == 1 || setting.getMuted() == 1){
            views.icon.setImageDrawable(getResources().getDrawable(R.drawable.settings_icon_muted));
            views.icon.setColorFilter(getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
            views.icon.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    listener.onMuteIconClicked(parent, child, setting, type);
                }
            });
        }
    }

    /**
     * Does nothing when type is null.
     */
    public void bind(){
        if(type != null) {
            views.title.setText(type.getName());

            // With an expiration date, the title becomes the name followed by extra text, a
            // localized label and the date converted from one format to another.
            if (!TextUtils.isEmpty(type.getExpirationDate())) {
                views.title.setText(type.getName() + StringDecoder.decode(-210208418583148L) + LanguageManager.getString(StringDecoder.decode(-210199828648556L)) +
                        StringDecoder.decode(-210143994073708L) + DateUtils.reformatDate(type.getExpirationDate(), StringDecoder.decode(-210135404139116L), StringDecoder.decode(-210045209825900L)));
            }

            // A disabled value of 0 means enabled: the switch is on with the primary tint. Any
            // other value turns it off and grey and hides the icon.
            if (type.getDisabled() == 0) {
                setToggleState(true, AppUtils.primaryColor);

                if (type.getMuted() == 0) {
                    views.icon.setImageDrawable(getResources().getDrawable(R.drawable.settings_icon_sound));
                    views.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    views.icon.setImageDrawable(getResources().getDrawable(R.drawable.settings_icon_muted));
                    views.icon.setColorFilter(getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
                }

                views.icon.setVisibility(VISIBLE);
                views.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new value is the inverse of type.getMuted(): for example, getMuted()
                        // of 1 shows the sound icon and sends 0.
                        int muted;
                        if (type.getMuted() == 1) {
                            views.icon.setImageDrawable(getResources().getDrawable(R.drawable.settings_icon_sound));
                            views.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                            muted = 0;
                        } else {
                            views.icon.setImageDrawable(getResources().getDrawable(R.drawable.settings_icon_muted));
                            views.icon.setColorFilter(getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
                            muted = 1;
                        }
                        // isEnabled is sent as true whenever disabled is not 1, and the expiration
                        // date is passed as the data argument.
                        listener.onNotificationChanged(type, type.getDisabled() != 1, muted, type.getExpirationDate());
                    }
                });
            } else {
                setToggleState(false, Color.GRAY);
                views.icon.setVisibility(INVISIBLE);
            }

            // Every check change recolours the switch and reports the new state with the type's
            // current mute value and selectedDate.
            views.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppUtils.tintSwitch(views.toggle, AppUtils.primaryColor);
                    } else {
                        AppUtils.tintSwitch(views.toggle, Color.GRAY);
                    }
                    listener.onNotificationChanged(type, isChecked, type.getMuted(), selectedDate);
                }
            });

            // For enabled types, taps on the switch itself are blocked and the whole row opens the
            // options dialog, so every change goes through the dialog. Disabled types get no row
            // click listener here.
            if (type.getDisabled() == 0) {
                views.toggle.setClickable(false);
                setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        showOptionsDialog();
                    }
                });
            }
        }
    }

    /**
     * Stores the NotificationListener that every callback in this row calls.
     */
    public void setOnCheckedChanged(NotificationListener listener) {
        this.listener = listener;
    }
}
