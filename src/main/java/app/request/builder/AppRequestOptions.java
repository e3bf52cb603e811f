/*
 * Subclass of e_2 whose overrides return AppRequestOptions, so chained option calls keep this
 * type. Most overrides call the superclass method and cast the result. x instead calls y with
 * true, j sets field t directly, and clone goes through e_5. AppRequestManager.i uses applyOptions
 * to turn any other a_2 options into an AppRequestOptions before passing them on.
 */
package app.request.builder;

import a.e.a.h_2;
import a.e.a.o.f_2;
import a.e.a.o.g_2;
import a.e.a.o.m.k_2;
import a.e.a.s.a_2;
import a.e.a.s.e_2;

public final class AppRequestOptions extends e_2 implements Cloneable {

    /**
     * Calls y with true as the second argument instead of super.x.
     */
    @Override
    public AppRequestOptions x(a.e.a.o.k_2 transformation) {
        return (AppRequestOptions) y(transformation, true);
    }

    /**
     * Merges options into this instance through super.a and returns it cast. It does the same as a
     * but has its own name, so callers can use it on a new instance.
     */
    public AppRequestOptions applyOptions(a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }


    @Override
    public AppRequestOptions B(boolean flag) {
        return (AppRequestOptions) super.B(flag);
    }

    @Override
    public AppRequestOptions a(a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    /**
     * Delegates to super.e_5 rather than Object.clone, so clone and e_5 both return the result of
     * super.e_5. Callers of clone must cast, since the declared type is Object.
     */
    @Override
    public Object clone() {
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public AppRequestOptions e_5() {
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public AppRequestOptions f(Class clazz) {
        return (AppRequestOptions) super.f(clazz);
    }

    @Override
    public AppRequestOptions g(k_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public AppRequestOptions h(a.e.a.o.o.b.k_2 strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    /**
     * Sets t to true and returns this instance without calling super.j, so any other work done by
     * super.j is skipped.
     */
    @Override
    public AppRequestOptions j() {
        t = true;
        return this;
    }

    @Override
    public AppRequestOptions k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public AppRequestOptions l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public AppRequestOptions m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public AppRequestOptions o(int width, int height) {
        return (AppRequestOptions) super.o(width, height);
    }

    @Override
    public AppRequestOptions p(int resourceId) {
        return (AppRequestOptions) super.p(resourceId);
    }

    @Override
    public AppRequestOptions q(h_2 priority) {
        return (AppRequestOptions) super.q(priority);
    }

    @Override
    public <Y> AppRequestOptions s(g_2<Y> option, Y value) {
        return (AppRequestOptions) super.s(option, value);
    }

    @Override
    public AppRequestOptions u(f_2 transformation) {
        return (AppRequestOptions) super.u(transformation);
    }

    @Override
    public AppRequestOptions v(float sizeMultiplier) {
        return (AppRequestOptions) super.v(sizeMultiplier);
    }

    @Override
    public AppRequestOptions w(boolean flag) {
        return (AppRequestOptions) super.w(flag);
    }

}
