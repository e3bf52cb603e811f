/*
 * Shows a short toast centred on screen with the application instance as context; one overload
 * takes the text, the other calls the supplied function once to produce it.
 */
package com.galvilio.skipJoy.utils;

import android.view.Gravity;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;

import com.galvilio.skipJoy.base.BaseApplication;

public final class ToastExtKt {
    public static final void toast(Function0<String> value) {

        Toast toast = Toast.makeText(BaseApplication.Companion.getINSTANCE(), value.invoke(), Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    public static final void toast(String value) {

        Toast toast = Toast.makeText(BaseApplication.Companion.getINSTANCE(), value, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

}
