package animations;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts a number up on a TextView, from zero to the target value, with a fixed count of digits
 * and decimals. Built through create() ... build(), then started with start().
 */
public class CounterAnimation {

    private TextView target;
    private int type;
    private long duration;
    private int digits;
    private int decimals;
    private float value;
    private ValueAnimator animator;

    private CounterAnimation() {
    }

    public static CounterAnimation create() {
        return new CounterAnimation();
    }

    public CounterAnimation target(TextView target) {
        this.target = target;
        return this;
    }

    /**
     * The interpolation kind: 1 linear, 2 accelerating, 3 decelerating; any other value is linear.
     */
    public CounterAnimation type(int type) {
        this.type = type;
        return this;
    }

    public CounterAnimation duration(long duration) {
        this.duration = duration;
        return this;
    }

    public CounterAnimation digits(int digits) {
        this.digits = digits;
        return this;
    }

    public CounterAnimation decimals(int decimals) {
        this.decimals = decimals;
        return this;
    }

    public CounterAnimation value(float value) {
        this.value = value;
        return this;
    }

    public CounterAnimation build() {
        // Always counts from 0; a negative value counts down.
        animator = ValueAnimator.ofFloat(0f, value);
        animator.setDuration(duration);
        if (type == 2) {
            animator.setInterpolator(new android.view.animation.AccelerateInterpolator());
        } else if (type == 3) {
            animator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        } else {
            animator.setInterpolator(new android.view.animation.LinearInterpolator());
        }
        // The value is a Float because the animator is built with ofFloat; target must be set
        // before the first frame.
        animator.addUpdateListener(animation -> target.setText(format((Float) animation.getAnimatedValue())));
        return this;
    }

    /**
     * Formats with the set decimals; the integer part is cut to at most the set digits.
     */
    String format(float current) {
        // Negative decimals are treated as 0.
        String text = String.format(Locale.getDefault(), "%." + Math.max(decimals, 0) + "f", current);
        // point is the length of the integer part: with 1234.5, decimals 1 and digits 2, point is
        // 4 and the text becomes "34.5".
        int point = decimals > 0 ? text.length() - decimals - 1 : text.length();
        // Digits of 0 or less never cut. A minus sign counts as an integer digit and may be cut.
        if (digits > 0 && point > digits) {
            text = text.substring(point - digits);
        }
        return text;
    }

    public void start() {
        // build() runs here if it was skipped; setters called after build() do not change the
        // animator.
        if (animator == null) {
            build();
        }
        // Shows 0 before the first frame.
        target.setText(format(0f));
        animator.start();
    }
}
