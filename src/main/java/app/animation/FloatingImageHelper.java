/*
 * Builds up to twenty image views from a static drawable list and adds them to a container, and
 * each image floats upward on an endless translate animation. Each view waits for its first
 * layout, because its measured size is only known then. It is then centred horizontally, placed
 * slightly below the given base Y, and animated until it has passed the top of its start position.
 * A static counter shared by every call staggers the animation start offsets, so the images leave
 * one after another instead of all at once.
 */
package app.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.util.AppHelper;

import strings.StringDecoder;

import java.security.SecureRandom;

public class FloatingImageHelper {
    private static final String key = StringDecoder.decode(-318128061829740L);
    /**
     * Drawables that addFloatingImages cycles through in order; while this array is empty the loop
     * condition fails at once and no views are added.
     */
    private static int[] drawableIds = {};

    /**
     * Shared by every animation started from this class, and never reset between calls to
     * addFloatingImages, so a second batch continues the stagger where the previous one stopped.
     */
    private static int animationIndex = 0;

    static void startFloatAnimation(View view, int endX, int initialX, int initialY, int finalY,
                                    Animation.AnimationListener animationListener) {
        // Horizontal motion runs from dpToPx(endX) to dpToPx(initialX), so both are taken as dp,
        // while the vertical start and end values are used as raw pixels.
        TranslateAnimation animation = new TranslateAnimation(AppHelper.dpToPx(endX), AppHelper.dpToPx(initialX), initialY,
                finalY);
        animation.setDuration(3000L);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        // The offset grows by 150 ms per animation: the counter runs 0..18, giving 0 to 2700 ms,
        // and the wrap below makes the twentieth image start at 0 ms again.
        animation.setStartOffset(animationIndex * 150L);
        animationIndex++;
        if (animationIndex == 19) {
            animationIndex = 0;
        }
        animation.setAnimationListener(animationListener);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    public static void addFloatingImages(final ViewGroup container, final int width, int initialY) {
        Context context = container.getContext();
        int firstIndex = 0;
        // Up to 20 views are created, with firstIndex wrapping around the drawables; with three
        // ids the images use ids 0,1,2,0,1,2 and so on.
        for (int i = 0; i < 20 && drawableIds.length > 0; i++) {
            if (firstIndex >= drawableIds.length) {
                firstIndex = 0;
            }
            ImageView imageView = createImageView(context, drawableIds[firstIndex]);
            // The view has no width or height until it is laid out, so positioning and animation
            // are deferred to the layout callback.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new FloatingImageLayoutListener(imageView, width, initialY, container));
            firstIndex++;
            // Appending at getChildCount() places each new image above the existing children.
            container.addView(imageView, container.getChildCount());
        }
    }

    private static ImageView createImageView(Context context, int drawableId) {
        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setImageDrawable(context.getResources().getDrawable(drawableId));
        return img;
    }

    /**
     * Holds what a single image needs after its first layout: the container width for centring,
     * the base Y and the container to remove itself from.
     */
    static class FloatingImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final ImageView imageView;
        final int containerWidth;
        final int baseY;
        final ViewGroup container;

        FloatingImageLayoutListener(ImageView imageView, int containerWidth, int baseY, ViewGroup container) {
            this.imageView = imageView;
            this.containerWidth = containerWidth;
            this.baseY = baseY;
            this.container = container;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so that later layout passes do not reposition the view or restart its
            // animation.
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            SecureRandom random = new SecureRandom();
            // Each value is a random offset from -150 to 149 dp, drawn independently, so every
            // image drifts sideways differently.
            int endX = random.nextInt(300) - 150;
            int initialX = random.nextInt(300) - 150;
            // For example, a 1080 px container and a 100 px image give x = 540 - 50 = 490.
            int centerX = containerWidth / 2 - imageView.getWidth() / 2;
            imageView.setX(centerX);
            imageView.setY(baseY + AppHelper.dpToPx(15));

            // Travel upwards until the image has left through the top edge
            int finalY = baseY + AppHelper.dpToPx(15) + imageView.getHeight();
            // Y moves from 0 to -finalY, which carries the image's top edge above the base Y by
            // its own height plus the 15 dp start offset.
            startFloatAnimation(imageView, endX, initialX, 0, -finalY, new AnimationEndListener(this));
        }

        class AnimationEndListener implements Animation.AnimationListener {
            final FloatingImageLayoutListener layoutListener;

            AnimationEndListener(FloatingImageLayoutListener listener) {
                this.layoutListener = listener;
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only removes the image from the container; the animation is not restarted here.
                layoutListener.container.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }
    }
}
