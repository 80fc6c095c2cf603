package widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A slide-to-confirm button: the thumb is dragged along the track, and releasing it near the end
 * confirms, shows the second text and tells the listener. Released earlier, it slides back.
 */
public class DragButton extends FrameLayout {

    /**
     * Told when the thumb has been dragged to the end.
     */
    public interface OnDragSuccessListener {
        void onDragSuccess();
    }

    /**
     * Share of the free track the thumb must cover to confirm.
     */
    private static final float CONFIRM_RATIO = 0.8f;

    private final String idleText;
    private final String doneText;
    private final TextView label;
    private final ImageView thumb;
    private OnDragSuccessListener listener;
    private boolean confirmed;
    private float touchOffset;

    @SuppressLint("ClickableViewAccessibility")
    public DragButton(Context context, String idleText, String doneText, int drawable) {
        super(context);
        this.idleText = idleText;
        this.doneText = doneText;
        // 56 dp in pixels. The thumb is a square of this size, and a corner radius of half of it
        // makes the track's ends fully round.
        int height = (int) (56 * getResources().getDisplayMetrics().density);

        GradientDrawable track = new GradientDrawable();
        track.setCornerRadius(height / 2f);
        track.setColor(Color.LTGRAY);
        setBackground(track);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(idleText);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumb = new ImageView(context);
        thumb.setImageResource(drawable);
        addView(thumb, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        thumb.setOnTouchListener((view, event) -> onThumbTouch(event));
    }

    public void setOnDragSuccessListener(OnDragSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Brings the thumb back to the start and shows the first text, so the button can be used
     * again.
     */
    public void reset() {
        confirmed = false;
        thumb.setTranslationX(0);
        label.setText(idleText);
    }

    /**
     * Distance the thumb can travel. It is 0 before layout, when both widths are still 0, and also
     * when the thumb is as wide as the button.
     */
    private float maxTravel() {
        return Math.max(0, getWidth() - thumb.getWidth());
    }

    private boolean onThumbTouch(MotionEvent event) {
        // Once confirmed, the thumb ignores touches until reset is called.
        if (confirmed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Distance between the finger and the thumb's offset, so the thumb does not jump
                // when the drag starts partway along it.
                touchOffset = event.getRawX() - thumb.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to the track, e.g. a 400 px button with a 56 px thumb allows 0 to 344
                // px.
                thumb.setTranslationX(Math.max(0, Math.min(maxTravel(), event.getRawX() - touchOffset)));
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is judged the same way as a release.
            case MotionEvent.ACTION_CANCEL:
                // Confirms at 80% of the free track, 275.2 px in that example. With no free track,
                // dragging never confirms.
                if (maxTravel() > 0 && thumb.getTranslationX() >= maxTravel() * CONFIRM_RATIO) {
                    confirm();
                } else {
                    thumb.animate().translationX(0).start();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Ends the drag as if the thumb had reached the end.
     */
    public void confirm() {
        // Also callable from code. It does not check confirmed, so every call tells the listener
        // again.
        confirmed = true;
        thumb.setTranslationX(maxTravel());
        label.setText(doneText);
        if (listener != null) {
            listener.onDragSuccess();
        }
    }
}
