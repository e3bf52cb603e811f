package cn.galvilio.icdevicemanager.common;

import android.util.Log;

public class ICLoggerHandler {
    private static final String TAG = "ICDeviceManager";

    public static void logInfo(String tag, String format, Object... args) {
        Log.i(TAG, message(tag, format, args));
    }

    public static void logWarn(String tag, String format, Object... args) {
        Log.w(TAG, message(tag, format, args));
    }

    public static void logError(String tag, String format, Object... args) {
        Log.e(TAG, message(tag, format, args));
    }

    public static void logFatal(String tag, String format, Object... args) {
        Log.wtf(TAG, message(tag, format, args));
    }

    private static String message(String tag, String format, Object... args) {
        String text = (args == null || args.length == 0) ? format : String.format(format, args);
        return "[" + tag + "] " + text;
    }
}
