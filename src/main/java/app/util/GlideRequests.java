/*
 * Glide request manager that hands out GlideRequest builders: as creates them directly, and
 * Glide's inherited asBitmap, asDrawable and load paths build through as, which is why their
 * results can be cast to GlideRequest. Request options set on the manager are held as
 * GlideRequestOptions.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;

public class GlideRequests extends RequestManager {
    // Options that are not yet the app's own type are wrapped before being set
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
    public GlideRequests(Glide glide, Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder gets this manager, so its loads follow the manager's lifecycle and default
        // options.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest)super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest)super.asDrawable();
    }

    public GlideRequest<Drawable> loadBitmap(Bitmap bitmap) {
        // Each load overload gives a Drawable builder because the inherited load starts from
        // asDrawable.
        return (GlideRequest)super.load(bitmap);
    }

    public GlideRequest<Drawable> loadDrawable(Drawable drawable) {
        return (GlideRequest)super.load(drawable);
    }

    public GlideRequest<Drawable> loadUri(Uri uri) {
        return (GlideRequest)super.load(uri);
    }

    public GlideRequest<Drawable> loadResourceId(Integer integer) {
        return (GlideRequest)super.load(integer);
    }

    public GlideRequest<Drawable> loadString(String string) {
        return (GlideRequest)super.load(string);
    }

    public synchronized GlideRequests applyRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // The options are merged into this manager's defaults and affect only requests started
        // afterwards; the manager itself is returned so calls can be chained.
        return (GlideRequests)super.applyDefaultRequestOptions(requestOptions);
    }
}
