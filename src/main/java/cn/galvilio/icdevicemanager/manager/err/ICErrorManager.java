/*
 * Keeps one lazily created instance that installs itself as the JVM's default uncaught-exception
 * handler. Fatal exceptions from any thread are logged and then passed to whichever default
 * handler was set before it. The static factory and lookup methods need no instance.
 */
package cn.galvilio.icdevicemanager.manager.err;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;

public class ICErrorManager implements ICUncaughtExceptionHandler {


    /**
     * Boxed Integer used only as the monitor for creating the instance in shared().
     */
    private static final Integer ___lock = 1;
    private static ICErrorManager ____ErrorMgr;
    private static Thread.UncaughtExceptionHandler ____prevHandler;
    public static ICErrorManager shared()
    {
        // Holding the lock lets concurrent first calls create and install only one instance, so
        // the earlier handler is captured once.
        synchronized (___lock){
            if(____ErrorMgr == null)
            {
                ____ErrorMgr = new ICErrorManager();
                // The first call replaces the process-wide default handler for every thread; the
                // earlier handler is kept and chained.
                ____prevHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(____ErrorMgr);
            }
        }
        return ____ErrorMgr;
    }

    public static Exception createError(ICErrorCode error){
        return new Exception();
    }
    public static Exception createCustomError(int code, String msg){
        return new Exception();
    }

    public static Exception createSystemError(int code, String msg){
        return new Exception();
    }


    public static String getErrorStringByCode(ICErrorCode code){
        String string = "";

        return string;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The exception is logged, then passed on to the earlier default handler.
        ICLoggerHandler.logFatal("ICDMGR", "Fatal Error: " + e.toString());
        Thread.UncaughtExceptionHandler prev = ____prevHandler;
        // The identity check keeps the handler from calling itself, which would recurse endlessly.
        // With no earlier handler, handling ends after logging.
        if (prev != null && prev != this) {
            prev.uncaughtException(t, e);
        }
    }
}
