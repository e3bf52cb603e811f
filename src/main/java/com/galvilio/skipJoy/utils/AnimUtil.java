/*
 * Builds popup windows and runs matching scale-and-fade show and hide animations on a view, both
 * sharing one fast-out-slow-in interpolator and an 800 ms duration. The methods are instance
 * methods on the single shared instance, so callers reach them through INSTANCE. scaleShow and
 * scaleHide animate toward opposite end states from whatever scale and alpha the view currently
 * has, so a view must already be shrunk or faded before scaleShow for the animation to show.
 */
package com.galvilio.skipJoy.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class AnimUtil {
    public static final AnimUtil INSTANCE = new AnimUtil();

    private static final FastOutSlowInInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    private AnimUtil() {
    }

    public final FastOutSlowInInterpolator getFAST_OUT_SLOW_IN_INTERPOLATOR() {
        return FAST_OUT_SLOW_IN_INTERPOLATOR;
    }
    /**
     * pop弹窗
     */
    public final PopupWindow getPopWindow(int width, int height, View popView){
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(popView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * order pop  show animator
     */
    public final void scaleShow(View chooseLayout,final ViewPropertyAnimatorListener listener ) {
        // The view is made visible before animating; scaleHide does not undo this, so a hidden
        // view stays visible at zero scale and alpha unless the listener hides it.
        chooseLayout.setVisibility(View.VISIBLE);
        ViewPropertyAnimatorCompat viewAnimator = ViewCompat.animate(chooseLayout)
                .scaleX(1F)
                .scaleY(1F)
                .alpha(1F);
        viewAnimator.setDuration(800);
        viewAnimator.setListener(listener);
        viewAnimator.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
        viewAnimator.start();
    }

    /**
     * order pop hide animator
     */
    public final void scaleHide(final View chooseLayout, ViewPropertyAnimatorListener listener ) {
        ViewPropertyAnimatorCompat viewAnimator = ViewCompat.animate(chooseLayout)
                .scaleX(0F)
                .scaleY(0F)
                .alpha(0F);
        viewAnimator.setDuration(800);
        viewAnimator.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
        viewAnimator.setListener(listener);
        viewAnimator.start();
    }
}
