// Stand-in for Tencent Mars xlog (native only, not served): the log facade, handing lines to the
// implementation that is set, Android's log until one is.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void log(String tag, String msg);
    }

    private static LogImp logImp = (tag, msg) -> android.util.Log.d(tag, msg);

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        logImp.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        logImp.log(tag, msg);
    }
}
