/*
 * One shared Gson instance with default settings, reachable as a field or getter.
 */
package com.galvilio.skipJoy.utils;

import com.google.gson.Gson;

public final class GsonUtils {
    public static final Gson INSTANCE = new Gson();

    private GsonUtils() {}

    public static Gson getINSTANCE() {
        return INSTANCE;
    }
}
