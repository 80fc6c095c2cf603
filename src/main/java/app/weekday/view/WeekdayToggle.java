/*
 * One rounded day button in a row of seven that the user can select by tapping. The constructor
 * stores its settings and seven localized day names, then init inflates the layout, sizes the
 * button, removes the last day's margin, paints the unselected background and wires the click;
 * toggle flips selected and swaps background and text colours. weekday is 1-based from 1 to 7: the
 * first and last buttons get rounded outer corners, and getWeekday maps the stored value through
 * AppUtils.getNextValue.
 */
package app.weekday.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;

import com.valtevel.woworker.utils.AppUtils;

import app.util.LanguageManager;

import strings.StringDecoder;

import databinding.WeekdayToggleBinding;

public class WeekdayToggle extends LinearLayout {

    private WeekdayToggleBinding binding;
    /**
     * Starts false and only toggle changes it, so the colours set there always match this flag.
     */
    private boolean selected = false;
    private Activity activity;
    private int selectedDay;
    private int weekday;
    private int buttonSize;
    private boolean readOnly;
    /**
     * Seven labels indexed by weekday - 1; a weekday outside 1 to 7 throws
     * ArrayIndexOutOfBoundsException in bindClick.
     */
    private String[] dayNames;

    public WeekdayToggle(Activity context, int selectedDay, int weekday, int buttonSize, boolean readOnly) {
        super(context);

        this.activity = context;
        this.selectedDay = selectedDay;
        this.weekday = weekday;
        this.buttonSize = buttonSize;
        this.readOnly = readOnly;
        this.dayNames = new String[]{
                LanguageManager.getString(StringDecoder.decode(-204899839005292L)),
                LanguageManager.getString(StringDecoder.decode(-204831119528556L)),
                LanguageManager.getString(StringDecoder.decode(-204762400051820L)),
                LanguageManager.getString(StringDecoder.decode(-204693680575084L)),
                LanguageManager.getString(StringDecoder.decode(-204624961098348L)),
                LanguageManager.getString(StringDecoder.decode(-204556241621612L)),
                LanguageManager.getString(StringDecoder.decode(-205587033772652L))
        };
        init();
    }

    /**
     * Selected uses the primary colour with white text; unselected returns to the header colour
     * with dark grey text.
     */
    private void toggle(){
        if(selected){
            setRoundCorners(getContext().getResources().getColor(R.color.table_header));

            binding.dayLabel.setTextColor(getContext().getResources().getColor(R.color.grey_800));
            selected = false;
        }else{
            setRoundCorners(AppUtils.primaryColor);
            binding.dayLabel.setTextColor(getContext().getResources().getColor(R.color.text_white));

            selected = true;
        }

    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-205518314295916L));
        // attachToParent true places the inflated layout directly inside this LinearLayout.
        binding = WeekdayToggleBinding.inflate(inflater, this, true);

        applySize();
        applyEndMargin();
        setRoundCorners(getContext().getResources().getColor(R.color.table_header));
        bindClick();
    }

    private void bindClick(){
        // Example: weekday 3 shows dayNames[2].
        binding.dayLabel.setText(dayNames[weekday-1]);
        binding.dayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // performClick goes through the listener just set, so the preselected day starts selected
        // with matching colours.
        if(selectedDay == weekday){
            binding.dayButton.performClick();
        }

        // Removing the listener only after performClick lets a read-only toggle still show its
        // preselected state while ignoring later taps.
        if(readOnly){
            binding.dayButton.setOnClickListener(null);
        }
    }

    private void applyEndMargin(){
        // Only the seventh button loses its margins, so the row ends flush with no trailing gap.
        if(weekday == 7){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.dayButton.getLayoutParams();
            params.setMargins(0,0,0,0);
            binding.dayButton.setLayoutParams(params);
        }
    }

    private void applySize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.dayButton.getLayoutParams();
        // Width and height both take buttonSize, giving a square button; LayoutParams sizes are in
        // pixels.
        params.height = params.width =  buttonSize;
        binding.dayButton.setLayoutParams(params);
    }

    private void applyRoundCorners(LinearLayout button, int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable expects eight values, an x and y radius per corner, clockwise from
        // top-left; example: weekday 1 gives {12,12,0,0,0,0,12,12}, rounding only the left side.
        drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        button.setBackground(drawable);
    }

    private void setRoundCorners(int color) {
        // A 12 px radius on the outer corners of the first and last days, and square corners for
        // the days between them.
        if (weekday == 1) {
            applyRoundCorners(binding.dayButton, 12, 0, 0, 12, color);
        } else if (weekday == 7) {
            applyRoundCorners(binding.dayButton, 0, 12, 12, 0, color);
        } else {
            applyRoundCorners(binding.dayButton, 0, 0, 0, 0, color);
        }
    }

    public boolean isDaySelected() {
        return selected;
    }

    public int getWeekday() {
        // Returns the stored weekday mapped through AppUtils.getNextValue rather than the raw
        // constructor value.
        return AppUtils.getNextValue(weekday);
    }

}
