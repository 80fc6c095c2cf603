package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import k2.h_2;

/**
 * Request manager that hands out GlideRequest builders in place of the plain builder type, so
 * callers get the narrowed chaining methods.
 */
public class GlideRequests extends RequestManager {
    // Options that are not yet the app's own type are wrapped before being set
    @Override
    protected void C(n2.f_2 requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.C(requestOptions);
        } else {
            // Wrapping keeps the stored options an instance of GlideRequestOptions whatever type
            // the caller passes in.
            super.C(new GlideRequestOptions().b(requestOptions));
        }
    }
    public GlideRequests(Glide glide, h_2 lifecycle, k2.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> i(Class<ResourceType> resourceClass) {
        // Every typed builder this manager creates goes through here, so all of them are
        // GlideRequest instances.
        return new GlideRequest<ResourceType>(m, this, resourceClass, n);
    }

    @Override
    public GlideRequest<Bitmap> j() {
        return (GlideRequest)super.j();
    }

    @Override
    public GlideRequest<Drawable> k() {
        return (GlideRequest)super.k();
    }

    public GlideRequest<Drawable> loadBitmap(Bitmap bitmap) {
        return (GlideRequest)super.q(bitmap);
    }

    public GlideRequest<Drawable> loadDrawable(Drawable drawable) {
        return (GlideRequest)super.r(drawable);
    }

    public GlideRequest<Drawable> loadUri(Uri uri) {
        return (GlideRequest)super.s(uri);
    }

    public GlideRequest<Drawable> loadResourceId(Integer integer) {
        return (GlideRequest)super.u(integer);
    }

    public GlideRequest<Drawable> loadString(String string) {
        return (GlideRequest)super.v(string);
    }

    /**
     * Kept synchronized to match the guarded options update in the superclass.
     */
    public synchronized GlideRequests applyRequestOptions(n2.f_2 requestOptions) {
        return (GlideRequests)super.B(requestOptions);
    }
}
