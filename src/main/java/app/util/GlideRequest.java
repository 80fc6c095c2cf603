/*
 * Glide request builder whose fluent methods each call the inherited implementation and cast the
 * result to GlideRequest, so a chain such as load, placeholder and override keeps this type to its
 * end. Builders are made by GlideRequests.as, which passes the Glide instance, its own manager,
 * the target resource class and the context.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.BaseRequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so builders come from GlideRequests in this package rather than from
     * callers directly.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Adds this listener to any already registered, whereas transitionTo goes through
        // listener, which replaces them.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder's own; like every cast in this class, it
        // relies on the inherited call returning a GlideRequest.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequest<TranscodeType> useDefaultOptions() {
        // Exposes the inherited centerCrop() under a readable name and returns this builder typed as
        // GlideRequest.
        return (GlideRequest)super.centerCrop();
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // Gives a separate builder, so changes to the copy leave this one alone; a base request
        // can be set up once and cloned for each load.
        return (GlideRequest)super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> decode(Class<?> aClass) {
        return (GlideRequest)super.decode(aClass);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequest)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequest)super.downsample(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> error(int res) {
        return (GlideRequest)super.error(res);
    }

    @Override
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest)super.error(drawable);
    }

    /**
     * Forwards to listener and only narrows the return type.
     */
    public GlideRequest<TranscodeType> transitionTo(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        return (GlideRequest)super.listener(listener);
    }

    @Override
    public GlideRequest<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequest)super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(Drawable drawable) {
        return (GlideRequest)super.load(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest)super.load(uri);
    }

    @Override
    public GlideRequest<TranscodeType> load(Integer integer) {
        return (GlideRequest)super.load(integer);
    }

    @Override
    public GlideRequest<TranscodeType> load(Object object) {
        // Accepts any model Glide has a loader for; the typed overloads above cover the common
        // sources.
        return (GlideRequest)super.load(object);
    }

    @Override
    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest)super.load(string);
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        // The optional transformations are skipped for resource types Glide cannot transform,
        // instead of failing the load.
        return (GlideRequest)super.optionalCenterInside();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest)super.optionalCircleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest)super.optionalFitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height in pixels replace the size Glide would otherwise take from the target
        // view.
        return (GlideRequest)super.override(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(int n) {
        return (GlideRequest)super.placeholder(n);
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest)super.priority(priority);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y y) {
        return (GlideRequest)super.set(option, y);
    }

    @Override
    public GlideRequest<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        // The key becomes part of the cache key, so changing it stops Glide reusing earlier cached
        // results for the same model.
        return (GlideRequest)super.signature(key);
    }

    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float value) {
        // Scales the target size by a fraction; Glide rejects values outside 0 to 1, and 0.5 on a
        // 200 by 100 target loads at 100 by 50.
        return (GlideRequest)super.sizeMultiplier(value);
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean isCacheable) {
        // Passing true bypasses the memory cache for this load; the disk cache is set separately
        // through diskCacheStrategy.
        return (GlideRequest)super.skipMemoryCache(isCacheable);
    }

    @Override
    public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequest)super.transform(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean enabled) {
        return (GlideRequest)super.useAnimationPool(enabled);
    }
}
