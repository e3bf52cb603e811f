/*
 * Subclass of j_2 whose overrides return AppRequestBuilder, so a chain of calls keeps this
 * subtype. Most overrides call the superclass method and cast the result. C, J and K instead write
 * inherited fields directly: J and K store the model in field H and set field K to true, and C
 * appends a listener to list I. AppRequestManager creates these builders through its a method,
 * passing its own inherited fields.
 */
package app.request.builder;

import a.e.a.e_2;
import a.e.a.h_2;
import a.e.a.j_2;
import a.e.a.o.f_2;
import a.e.a.o.g_2;
import a.e.a.o.m.k_2;
import a.e.a.s.a_2;
import a.e.a.s.d_2;

import android.content.Context;

import java.util.ArrayList;

/**
 * 请求构造器
 *
 */
public class AppRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {

    @Override
    public AppRequestBuilder<TranscodeType> B(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.B(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> C(d_2<TranscodeType> requestListener) {
        if (requestListener != null) {
            if (I == null) {
                I = new ArrayList<>();
            }
            I.add(requestListener);
        }
        return this;
    }


    /**
     * Calls y with true as the second argument instead of super.x, then casts the result.
     */
    @Override
    public AppRequestBuilder<TranscodeType> x(a.e.a.o.k_2 transformation) {
        return (AppRequestBuilder<TranscodeType>) y(transformation, true);
    }

    /**
     * Returns a copy made by the covariant clone below, typed only as a_2.
     */
    @Override
    public a_2 e_5() {
        return this.clone();
    }

    /**
     * Hands all four arguments unchanged to the j_2 constructor; nothing extra is stored here.
     */
    public AppRequestBuilder(e_2 glide, a.e.a.k_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Skips the superclass method and writes H and K itself, so any other work done by super.J is
     * skipped.
     */
    @Override
    public AppRequestBuilder<TranscodeType> J(Object model) {
        H = model;
        K = true;
        return this;
    }

    /**
     * Same field writes as J, typed for a String; f in AppRequestManager sets its URL through
     * this.
     */
    @Override
    public AppRequestBuilder<TranscodeType> K(String imageUrl) {
        H = imageUrl;
        K = true;
        return this;
    }

    /**
     * Forwards to super.D_2, not super.a, so a and D_2 give the same result on this builder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> a(a_2<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.D_2(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> D_2(a_2<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.D_2(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(Class clazz) {
        return (AppRequestBuilder<TranscodeType>) super.f(clazz);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(k_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(a.e.a.o.o.b.k_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    public AppRequestBuilder<TranscodeType> l() {
        return (AppRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public AppRequestBuilder<TranscodeType> m() {
        return (AppRequestBuilder<TranscodeType>) super.m();
    }

    @Override
    public AppRequestBuilder<TranscodeType> o(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.o(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> p(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.p(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> q(h_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.q(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> s(g_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.s(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> u(f_2 transformation) {
        return (AppRequestBuilder<TranscodeType>) super.u(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> v(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.v(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> w(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.w(flag);
    }

    /**
     * The cast assumes super.clone returns an AppRequestBuilder whenever the receiver is one.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
