package cn.galvilio.icdevicemanager.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One SDK work thread: worker callbacks, timers and events all run on it, in order.
 */
public class ICThreadManager {
    public interface ICThreadTask {
        void onRun();
    }

    private static final ICThreadManager INSTANCE = new ICThreadManager();
    private final ScheduledExecutorService _executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ICDeviceManagerWork");
        thread.setDaemon(true);
        return thread;
    });

    public static ICThreadManager shared() {
        return INSTANCE;
    }

    public void runOnWorkThread(ICThreadTask task) {
        runOnWorkThreadDelayed(task, 0);
    }

    public ScheduledFuture<?> runOnWorkThreadDelayed(ICThreadTask task, long delayMs) {
        return _executor.schedule(() -> run(task), delayMs, TimeUnit.MILLISECONDS);
    }

    ScheduledFuture<?> runRepeating(ICThreadTask task, long periodMs) {
        return _executor.scheduleAtFixedRate(() -> run(task), periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    private static void run(ICThreadTask task) {
        try {
            task.onRun();
        } catch (RuntimeException e) {
            ICLoggerHandler.logError("ICThreadManager", "task failed: %s", android.util.Log.getStackTraceString(e));
        }
    }
}
