/*
 * Provides a WebView whose four constructors all pass the caller's context through a shared helper
 * before it reaches WebView. On SDK level 22 and below, the view is built on a context derived
 * from a fresh Configuration. On newer levels, the given context is used unchanged.
 */
package com.galvilio.skipJoy.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * webView兼容性 5.1这个版本的webView
 */
public final class LollipopFixedWebView extends WebView {

    /**
     * This single shared instance holds the context helper, and each constructor calls it inside
     * super, so it must exist before any view is made.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * At level 22 or below, the result is a new context from createConfigurationContext with
         * an empty Configuration, checked for non-null. For example, SDK 23 returns the argument
         * itself.
         */
        private final Context getFixedContext(Context context) {

            if (Build.VERSION.SDK_INT <= 22) {
                Context fixedContext = context.createConfigurationContext(new Configuration());
                Intrinsics.checkNotNullExpressionValue(fixedContext, "context.createConfigurationContext(\n                Configuration()\n            )");
                return fixedContext;
            } else {
                return context;
            }
        }
    }

    public LollipopFixedWebView(Context context) {
        super(companion.getFixedContext(context));
        // The non-null check runs only after super has returned, so the helper has already used
        // the context by then.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(companion.getFixedContext(context), attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(companion.getFixedContext(context), attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @TargetApi(21)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(companion.getFixedContext(context), attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public void _$_clearFindViewByIdCache() {
    }

}
