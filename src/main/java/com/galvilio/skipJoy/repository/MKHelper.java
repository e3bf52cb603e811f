package com.galvilio.skipJoy.repository;

import android.content.SharedPreferences;

/**
 * The user info repository over the app's SharedPreferences.
 */
public final class MKHelper {
    private final SharedPreferences sharedPreferences;

    public MKHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
