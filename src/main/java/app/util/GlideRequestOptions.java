package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g_2;

import n2.f_2;

import x1.a_2;

/**
 * Request options whose builder methods return this type so calls can be chained.
 */
public final class GlideRequestOptions extends f_2 {
    @Override
    public GlideRequestOptions f(Class<?> type) {
        return (GlideRequestOptions) super.f(type);
    }

    @Override
    public GlideRequestOptions g(a_2 setting) {
        return (GlideRequestOptions) super.g(setting);
    }

    @Override
    public GlideRequestOptions i(e2.l_2 option) {
        return (GlideRequestOptions) super.i(option);
    }

    @Override
    public GlideRequestOptions j(int value) {
        return (GlideRequestOptions) super.j(value);
    }

    @Override
    public GlideRequestOptions k(Drawable drawable) {
        return (GlideRequestOptions) super.k(drawable);
    }

    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    public GlideRequestOptions U() {
        return (GlideRequestOptions) super.U();
    }

    @Override
    public GlideRequestOptions X(int value) {
        return (GlideRequestOptions) super.X(value);
    }

    @Override
    public GlideRequestOptions Y(int first, int second) {
        return (GlideRequestOptions) super.Y(first, second);
    }

    @Override
    public GlideRequestOptions a0(int value) {
        return (GlideRequestOptions) super.a0(value);
    }

    @Override
    public GlideRequestOptions c0(g_2 value) {
        return (GlideRequestOptions) super.c0(value);
    }

    @Override
    public <Y> GlideRequestOptions g0(u1.g_2<Y> option, Y value) {
        return (GlideRequestOptions) super.g0(option, value);
    }

    @Override
    public GlideRequestOptions h0(u1.e_2 value) {
        return (GlideRequestOptions) super.h0(value);
    }

    @Override
    public GlideRequestOptions j0(float value) {
        return (GlideRequestOptions) super.j0(value);
    }

    @Override
    public GlideRequestOptions k0(boolean flag) {
        return (GlideRequestOptions) super.k0(flag);
    }

    @Override
    public GlideRequestOptions p0(u1.l_2<Bitmap> value) {
        return (GlideRequestOptions) super.p0(value);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final GlideRequestOptions r0(u1.l_2<Bitmap>... values) {
        return (GlideRequestOptions) super.r0(values);
    }

    @Override
    public GlideRequestOptions s0(boolean flag) {
        return (GlideRequestOptions) super.s0(flag);
    }

    @Override
    public GlideRequestOptions b(n2.a_2<?> other) {
        return (GlideRequestOptions) super.b(other);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }
}
