/*
 * Subclass of k_2 whose builder factories return AppRequestBuilder, and which converts options
 * given to i into AppRequestOptions before passing them on.
 */
package app.request.builder;

import a.e.a.e_2;
import a.e.a.k_2;
import a.e.a.o.o.f.c;
import a.e.a.p.h_2;
import a.e.a.p.m_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestManager extends k_2 {


    @Override
    public AppRequestBuilder<Drawable> c() {
        return this.a(Drawable.class);
    }

    /**
     * Builds a builder for class c and applies k_2.b to it through D_2.
     */
    @Override
    public AppRequestBuilder<c> d() {
        return this.a(c.class).D_2(k_2.b);
    }


    /**
     * Builds a Drawable builder through c and sets url as its model through K.
     */
    @Override
    public AppRequestBuilder<Drawable> f(String url) {
        AppRequestBuilder<Drawable> builder = c();
        builder.K(url);
        return builder;
    }


    /**
     * c, d and f all build through here, passing inherited fields c and d.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<ResourceType>(this.c, this, resourceClass, this.d);
    }


    @Override
    public AppRequestBuilder<Bitmap> b() {
        return (AppRequestBuilder<Bitmap>) super.b();
    }

    public AppRequestManager(e_2 glide, h_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * AppRequestOptions instances pass through as is; other options are merged into a new
     * AppRequestOptions with applyOptions first.
     */
    @Override
    public void i(a.e.a.s.e_2 options) {
        super.i(options instanceof AppRequestOptions ? options : new AppRequestOptions().applyOptions(options));
    }


}
