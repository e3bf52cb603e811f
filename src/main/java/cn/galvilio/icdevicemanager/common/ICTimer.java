package cn.galvilio.icdevicemanager.common;

import java.util.concurrent.ScheduledFuture;

/**
 * Repeating timer whose callback runs on the SDK work thread until stop() is called.
 */
public class ICTimer {
    public interface ICTimerCallBack {
        void onCallBack();
    }

    private final long _interval;
    private final ICTimerCallBack _callBack;
    private ScheduledFuture<?> _future;

    private ICTimer(long interval, ICTimerCallBack callBack) {
        _interval = interval;
        _callBack = callBack;
    }

    public static ICTimer create(long interval, ICTimerCallBack callBack) {
        return new ICTimer(interval, callBack);
    }

    public synchronized void start() {
        stop();
        _future = ICThreadManager.shared().runRepeating(_callBack::onCallBack, _interval);
    }

    public synchronized void stop() {
        if (_future != null) {
            _future.cancel(false);
            _future = null;
        }
    }
}
