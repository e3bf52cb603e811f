package cn.galvilio.icdevicemanager.common;

import android.util.Log;

import cn.galvilio.icdevicemanager.ICDeviceManager;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: each line goes to android.util.Log and is appended to icdevicemanager.log in the
 * SDK's log path (ICDeviceManager.getLogPath), once the manager has one.
 */
public class ICLoggerHandler {
    private static final String TAG = "ICDeviceManager";
    private static final String FILE = "icdevicemanager.log";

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
        return append("[" + tag + "] " + text);
    }

    private static synchronized String append(String line) {
        String path = ICDeviceManager.shared().getLogPath();
        if (path != null && !path.isEmpty()) {
            try (FileWriter writer = new FileWriter(path + "/" + FILE, true)) {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n");
            } catch (IOException ignored) {
            }
        }
        return line;
    }
}
