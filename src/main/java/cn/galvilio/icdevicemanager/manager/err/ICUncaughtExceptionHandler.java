package cn.galvilio.icdevicemanager.manager.err;

public interface ICUncaughtExceptionHandler extends Thread.UncaughtExceptionHandler {
}
