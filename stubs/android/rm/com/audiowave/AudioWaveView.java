// Stand-in for the audio wave view library (rm.com.audiowave), which is not served to this build.
// It draws the raw audio bytes as vertical bars in the wave colour, the played part fully opaque.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] rawData = new byte[0];
    private int waveColor = Color.BLACK;
    private float progress = 0f;

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    /** The bars are only drawn, so there is no touch to turn on or off. */
    public void setTouchable(boolean touchable) {
    }

    public void setRawData(byte[] data) {
        rawData = data != null ? data : new byte[0];
        invalidate();
    }

    /** Played share of the wave, 0 to 100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = Math.min(rawData.length, Math.max(1, getWidth() / 6));
        if (bars == 0 || rawData.length == 0) {
            return;
        }
        float barWidth = getWidth() / (float) bars;
        float mid = getHeight() / 2f;
        int step = Math.max(1, rawData.length / bars);
        for (int i = 0; i < bars; i++) {
            float amplitude = Math.abs(rawData[Math.min(rawData.length - 1, i * step)]) / 128f;
            float half = Math.max(1f, amplitude * mid);
            paint.setColor(waveColor);
            paint.setAlpha(i * 100f / bars < progress ? 255 : 110);
            float left = i * barWidth + barWidth * 0.2f;
            canvas.drawRect(left, mid - half, left + barWidth * 0.6f, mid + half, paint);
        }
    }
}
