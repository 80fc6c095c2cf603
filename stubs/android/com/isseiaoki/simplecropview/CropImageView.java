// Stand-in for simplecropview's CropImageView (the library is not served): a small working crop
// view. It shows an image, lets the user drag a free crop frame (its corners resize it, its inside
// moves it), turns the image by quarter turns, crops the framed part out of the source image and
// saves a bitmap to a URI. Written from its callers: only what they call.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    /**
     * CropMode here has only FREE, and setCropMode ignores its argument and resets the frame to
     * the whole image; the library's enum also offers fixed aspect ratios and other frame shapes.
     */
    public enum CropMode {
        FREE
    }

    /**
     * Only counterclockwise quarter turns exist here; the library's enum also has the clockwise
     * ROTATE_90D, ROTATE_180D and ROTATE_270D.
     */
    public enum RotateDegrees {
        ROTATE_M90D(-90), ROTATE_M180D(-180), ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private static final int THUMBNAIL_SIZE = 1024;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handle;
    private Bitmap source;
    private int angle;
    // The frame, as fractions (0..1) of the shown, turned image.
    private final RectF frame = new RectF(0, 0, 1, 1);
    private int touchTarget = NONE;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        handle = 16 * getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(handle / 8);
    }

    public void setCropMode(CropMode mode) {
        // FREE: the frame starts on the whole image and takes any shape.
        frame.set(0, 0, 1, 1);
        invalidate();
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(this, image);
    }

    public void rotateImage(RotateDegrees degrees) {
        angle = ((angle + degrees.value) % 360 + 360) % 360;
        frame.set(0, 0, 1, 1);
        if (source != null) {
            setImageBitmap(turn(source));
        }
    }

    /**
     * Loading, like cropping and saving below, runs synchronously on the calling thread in this
     * stub, so decoding or writing a large image blocks that thread and the callback fires before
     * execute returns; the library runs these requests on a background executor and posts the
     * callbacks to the main thread.
     */
    void loadImage(Uri uri, RectF initialFrameRect, boolean useThumbnail, LoadCallback callback) {
        try {
            int limit = useThumbnail ? Math.max(THUMBNAIL_SIZE, Math.max(getWidth(), getHeight())) : 0;
            source = decode(uri, limit);
            angle = 0;
            frame.set(0, 0, 1, 1);
            if (initialFrameRect != null) {
                // In pixels of the image as shown.
                frame.set(initialFrameRect.left / source.getWidth(), initialFrameRect.top / source.getHeight(),
                        initialFrameRect.right / source.getWidth(), initialFrameRect.bottom / source.getHeight());
                frame.intersect(0, 0, 1, 1);
            }
            setImageBitmap(source);
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    void cropImage(Uri sourceUri, CropCallback callback) {
        try {
            Bitmap full = turn(sourceUri != null ? decode(sourceUri, 0) : source);
            int left = Math.round(frame.left * full.getWidth());
            int top = Math.round(frame.top * full.getHeight());
            int width = Math.max(1, Math.round(frame.right * full.getWidth()) - left);
            int height = Math.max(1, Math.round(frame.bottom * full.getHeight()) - top);
            callback.onSuccess(Bitmap.createBitmap(full, left, top,
                    Math.min(width, full.getWidth() - left), Math.min(height, full.getHeight() - top)));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    void saveImage(Bitmap image, Uri saveUri, SaveCallback callback) {
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(saveUri);
    }

    private BitmapFactory.Options bounds(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return options;
    }

    /** Decodes the image, halving it while its longer side is above limit (0: full size). */
    private Bitmap decode(Uri uri, int limit) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (limit > 0) {
            BitmapFactory.Options size = bounds(uri);
            while (Math.max(size.outWidth, size.outHeight) / (options.inSampleSize * 2) >= limit) {
                options.inSampleSize *= 2;
            }
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("Not an image: " + uri);
            }
            return bitmap;
        }
    }

    private Bitmap turn(Bitmap bitmap) {
        if (angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Where the image is drawn in the view. */
    private RectF imageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private RectF frameRect(RectF image) {
        return new RectF(image.left + frame.left * image.width(), image.top + frame.top * image.height(),
                image.left + frame.right * image.width(), image.top + frame.bottom * image.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF image = imageRect();
        if (image == null || image.isEmpty()) {
            return;
        }
        RectF drawnFrame = frameRect(image);
        canvas.drawRect(image.left, image.top, image.right, drawnFrame.top, dimPaint);
        canvas.drawRect(image.left, drawnFrame.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, drawnFrame.top, drawnFrame.left, drawnFrame.bottom, dimPaint);
        canvas.drawRect(drawnFrame.right, drawnFrame.top, image.right, drawnFrame.bottom, dimPaint);
        canvas.drawRect(drawnFrame, framePaint);
        float halfHandle = handle / 2;
        for (float x : new float[]{drawnFrame.left, drawnFrame.right}) {
            for (float y : new float[]{drawnFrame.top, drawnFrame.bottom}) {
                canvas.drawRect(x - halfHandle, y - halfHandle, x + halfHandle, y + halfHandle, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF image = imageRect();
        if (image == null || image.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = target(frameRect(image), x, y);
                lastX = x;
                lastY = y;
                if (touchTarget != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchTarget != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget != NONE) {
                    drag((x - lastX) / image.width(), (y - lastY) / image.height(), handle * 2 / image.width(), handle * 2 / image.height());
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return touchTarget != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = NONE;
                return true;
        }
        return false;
    }

    private int target(RectF drawnFrame, float x, float y) {
        boolean left = Math.abs(x - drawnFrame.left) <= handle, right = Math.abs(x - drawnFrame.right) <= handle;
        boolean top = Math.abs(y - drawnFrame.top) <= handle, bottom = Math.abs(y - drawnFrame.bottom) <= handle;
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return drawnFrame.contains(x, y) ? MOVE : NONE;
    }

    /** Moves the frame or one corner by (dx, dy), keeping it inside the image and no smaller than min. */
    private void drag(float dx, float dy, float minW, float minH) {
        if (touchTarget == MOVE) {
            dx = Math.max(-frame.left, Math.min(1 - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(1 - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        if (touchTarget == LEFT_TOP || touchTarget == LEFT_BOTTOM) {
            frame.left = Math.max(0, Math.min(frame.right - minW, frame.left + dx));
        } else {
            frame.right = Math.min(1, Math.max(frame.left + minW, frame.right + dx));
        }
        if (touchTarget == LEFT_TOP || touchTarget == RIGHT_TOP) {
            frame.top = Math.max(0, Math.min(frame.bottom - minH, frame.top + dy));
        } else {
            frame.bottom = Math.min(1, Math.max(frame.top + minH, frame.bottom + dy));
        }
    }
}
