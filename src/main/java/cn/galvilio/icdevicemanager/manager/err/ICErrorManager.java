package cn.galvilio.icdevicemanager.manager.err;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;

public class ICErrorManager implements ICUncaughtExceptionHandler {


    private static final Integer ___lock = 1;
    private static ICErrorManager ____ErrorMgr;
    public static ICErrorManager shared()
    {
        synchronized (___lock){
            if(____ErrorMgr == null)
            {
                ____ErrorMgr = new ICErrorManager();
                // The first call replaces the process-wide default handler for every thread; the
                // earlier handler is not kept or chained.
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
        // The exception is only logged; no other handler runs after this.
        ICLoggerHandler.logFatal("ICDMGR", "Fatal Error: " + e.toString());
    }
}
