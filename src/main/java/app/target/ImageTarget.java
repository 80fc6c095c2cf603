/*
 * Shows a drawable loaded by Glide in an ImageView through the parent target. Only when the
 * drawable is an animated GIF does it then set it to loop forever and start it.
 */
package app.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a loaded drawable into an ImageView; an animated GIF is started and loops.
 */
public class ImageTarget extends DrawableImageViewTarget {

    public ImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        // Runs after the parent has put the drawable in the view.
        if (resource instanceof GifDrawable) {
            ((GifDrawable) resource).setLoopCount(GifDrawable.LOOP_FOREVER);
            ((GifDrawable) resource).start();
        }
    }
}
