package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import n2.a_2;

/**
 * Each override narrows the inherited return type to GlideRequest so that chained calls keep the
 * subtype; the casts hold because the base builder returns this or a clone of it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> t0(n2.e_2<TranscodeType> requestListener) {
        // The cast is unchecked; it relies on the superclass returning an instance of this same
        // class.
        return (GlideRequest<TranscodeType>) super.t0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> b(a_2<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.b(requestOptions);
    }

    public GlideRequest<TranscodeType> useDefaultOptions() {
        // Exposes the inherited d() under a readable name and returns this builder typed as
        // GlideRequest.
        return (GlideRequest)super.d();
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // A clone of this builder is of the same runtime class, so the cast to GlideRequest holds.
        return (GlideRequest)super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> f(Class<?> aClass) {
        return (GlideRequest)super.f(aClass);
    }

    @Override
    public GlideRequest<TranscodeType> g(x1.a_2 strategy) {
        return (GlideRequest)super.g(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> i(e2.l_2 strategy) {
        return (GlideRequest)super.i(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> j(int res) {
        return (GlideRequest)super.j(res);
    }

    @Override
    public GlideRequest<TranscodeType> k(Drawable drawable) {
        return (GlideRequest)super.k(drawable);
    }

    /**
     * Forwards to G0 and only narrows the return type.
     */
    public GlideRequest<TranscodeType> transitionTo(n2.e_2<TranscodeType> listener) {
        return (GlideRequest)super.G0(listener);
    }

    @Override
    public GlideRequest<TranscodeType> H0(Bitmap bitmap) {
        return (GlideRequest)super.H0(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> I0(Drawable drawable) {
        return (GlideRequest)super.I0(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> J0(Uri uri) {
        return (GlideRequest)super.J0(uri);
    }

    @Override
    public GlideRequest<TranscodeType> K0(Integer integer) {
        return (GlideRequest)super.K0(integer);
    }

    @Override
    public GlideRequest<TranscodeType> L0(Object object) {
        return (GlideRequest)super.L0(object);
    }

    @Override
    public GlideRequest<TranscodeType> M0(String string) {
        return (GlideRequest)super.M0(string);
    }

    @Override
    public GlideRequest<TranscodeType> S() {
        return (GlideRequest)super.S();
    }

    @Override
    public GlideRequest<TranscodeType> T() {
        return (GlideRequest)super.T();
    }

    @Override
    public GlideRequest<TranscodeType> U() {
        return (GlideRequest)super.U();
    }

    @Override
    public GlideRequest<TranscodeType> Y(int n, int n2) {
        // The two int arguments are passed through unchanged, in the same order.
        return (GlideRequest)super.Y(n, n2);
    }

    @Override
    public GlideRequest<TranscodeType> a0(int n) {
        return (GlideRequest)super.a0(n);
    }

    @Override
    public GlideRequest<TranscodeType> c0(Priority priority) {
        return (GlideRequest)super.c0(priority);
    }

    /**
     * The option and its value share the type parameter Y, so a value of the wrong type is
     * rejected at compile time.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> g0(u1.g_2<Y> option, Y y) {
        return (GlideRequest)super.g0(option, y);
    }

    @Override
    public GlideRequest<TranscodeType> h0(u1.e_2 key) {
        return (GlideRequest)super.h0(key);
    }

    @Override
    public GlideRequest<TranscodeType> j0(float value) {
        return (GlideRequest)super.j0(value);
    }

    @Override
    public GlideRequest<TranscodeType> k0(boolean isCacheable) {
        return (GlideRequest)super.k0(isCacheable);
    }

    @Override
    public GlideRequest<TranscodeType> p0(u1.l_2<Bitmap> transformation) {
        return (GlideRequest)super.p0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> s0(boolean enabled) {
        return (GlideRequest)super.s0(enabled);
    }
}
