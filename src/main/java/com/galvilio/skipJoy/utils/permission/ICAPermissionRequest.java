/*
 * Starts a permission request for a feature and delivers the result to a listener registered under
 * the feature key. request checks the grant state first and answers at once when everything is
 * granted; otherwise it opens ICAPermissionControlActivity with the key, and the listener waits in
 * mapListener until onRequestCallback is called for that key.
 */
package com.galvilio.skipJoy.utils.permission;

import android.app.Activity;
import android.content.Intent;

import com.galvilio.skipJoy.ui.permission.ICAPermissionConnectConditionActivity;
import com.galvilio.skipJoy.ui.permission.ICAPermissionControlActivity;
import com.galvilio.skipJoy.utils.LogUtil;

import java.util.HashMap;

public class ICAPermissionRequest {
    private static final String TAG = "ICAPermissionRequest";

    private static ICAPermissionRequest INSTANCE = null;
    private final static Integer ___lock = 1;

    public static ICAPermissionRequest getInstance() {
        synchronized (___lock) {
            if (INSTANCE == null) {
                INSTANCE = new ICAPermissionRequest();
            }
        }

        return INSTANCE;
    }

    /**
     * Holds one entry per key, so a newer request for the same function replaces the earlier
     * listener. An entry is removed when its callback is delivered.
     */
    private HashMap<String, OnRequestPermissionListener> mapListener = new HashMap<>();

    /**
     * Removing before invoking means each stored listener fires at most once; a second call for
     * the same key, or a call for a key never requested, does nothing.
     */
    public void onRequestCallback(String fucntion, boolean isGranted) {
        OnRequestPermissionListener listener = this.mapListener.remove(fucntion);

        if (listener != null) {
            listener.onListener(fucntion, isGranted);
        }
    }

    public void request(Activity activity, String function, OnRequestPermissionListener listener) {
        // Passes false for the theme flag.
        request(activity, false, function, listener);
    }

    public void request(Activity activity, boolean isThemeDefault, String function, OnRequestPermissionListener listener) {
        LogUtil.INSTANCE.log(TAG, "request() function:" + function + "activity:" + activity.getClass().getSimpleName());
        // Stored before the check so that either the immediate callback below or a later call to
        // onRequestCallback with this key finds it.
        this.mapListener.put(function, listener);

        boolean isGranted = ICAPermissionControl.checkPermission(activity, function);

        if (isGranted) {
            this.onRequestCallback(function, true);
        } else {
            // The activity receives the key as the "value" extra and the theme flag as the
            // "INTENT_THEME_DEFAULT" extra.
            Intent intent = new Intent(activity, ICAPermissionControlActivity.class);
            intent.putExtra("value", function);
            intent.putExtra("INTENT_THEME_DEFAULT", isThemeDefault);
            activity.startActivity(intent);
        }
    }

    public void requestConnectCondition(Activity activity, OnRequestPermissionListener listener) {
        LogUtil.INSTANCE.log(TAG, "requestConnectCondition() activity:" + activity.getClass().getSimpleName());
        // Unlike request, no grant check is made: the listener is stored under FUNCTION_CONNECT
        // and the condition screen is always opened.
        this.mapListener.put(ICAPermissionControl.FUNCTION_CONNECT, listener);
        Intent intent = new Intent(activity, ICAPermissionConnectConditionActivity.class);
        activity.startActivity(intent);
    }

    public interface OnRequestPermissionListener {
        void onListener(String function, boolean isGranted);
    }
}
