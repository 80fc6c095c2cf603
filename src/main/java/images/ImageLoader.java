package images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Loads pictures into image views with Glide. A loader made with a context is bound to a view by
 * target / with / forView / into (or statically with of / from); the bound loader then loads an
 * address, a resource or a drawable into that view.
 */
public class ImageLoader {

    private final Context context;
    private final ImageView view;

    /**
     * A loader made here has no view, so every load on it does nothing.
     */
    public ImageLoader(Context context) {
        this.context = context;
        this.view = null;
    }

    /**
     * view must not be null, because its context is read at once.
     */
    private ImageLoader(ImageView view) {
        this.context = view.getContext();
        this.view = view;
    }

    /**
     * with, target, forView, into, of and from all do the same thing: each makes a new loader
     * bound to the view.
     */
    public static ImageLoader with(ImageView view) {
        return new ImageLoader(view);
    }

    public static ImageLoader target(ImageView view) {
        return new ImageLoader(view);
    }

    public static ImageLoader forView(ImageView view) {
        return new ImageLoader(view);
    }

    public static ImageLoader into(ImageView view) {
        return new ImageLoader(view);
    }

    public static ImageLoader of(ImageView view) {
        return new ImageLoader(view);
    }

    public static ImageLoader from(ImageView view) {
        return new ImageLoader(view);
    }

    public void load(String url) {
        load(url, true, false);
    }

    /**
     * Loads the address into the bound view; cache keeps the picture on disk, fade cross-fades it
     * in. An empty address clears the view.
     */
    public void load(String url, boolean cache, boolean fade) {
        if (view == null) {
            return;
        }
        // A null or empty address clears the picture without starting a request.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        // Glide.with ties the request to the lifecycle of the loader's context.
        RequestBuilder<Drawable> request = Glide.with(context).load(url)
                .diskCacheStrategy(cache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (fade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
    }

    public void loadImage(String url, boolean cache, boolean fade) {
        load(url, cache, fade);
    }

    public void loadUrl(String url) {
        load(url);
    }

    public void loadUrl(String url, boolean cache, boolean fade) {
        load(url, cache, fade);
    }

    /**
     * Resources and drawables skip Glide and are set on the view directly. Without a view they do
     * nothing.
     */
    public void loadResource(int resourceId) {
        if (view != null) {
            view.setImageResource(resourceId);
        }
    }

    public void loadDrawable(Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public void setDrawable(Drawable drawable) {
        loadDrawable(drawable);
    }

    public void setImage(Drawable drawable) {
        loadDrawable(drawable);
    }
}
