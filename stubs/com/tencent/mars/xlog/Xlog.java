// Stand-in for Tencent Mars xlog (native only, not served): the file appender, writing log lines
// to a file in the log directory that appenderOpen names.
package com.tencent.mars.xlog;

import java.io.FileWriter;
import java.io.IOException;

public class Xlog implements Log.LogImp {
    private static String logFile;
    private static boolean consoleLogOpen = true;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        new java.io.File(logDir).mkdirs();
        logFile = logDir + "/" + namePrefix + ".xlog";
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    @Override
    public void log(String tag, String msg) {
        if (consoleLogOpen) {
            android.util.Log.d(tag, msg);
        }
        if (logFile != null) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(tag + ": " + msg + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
