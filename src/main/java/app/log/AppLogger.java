/*
 * Timber tree that writes nothing: log only runs null checks on its arguments and then returns. A
 * null message throws, and the throwable checks sit inside t != null, so they never throw.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * 日志实现，目前不输出任何日志
 */
public final class AppLogger extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Priorities 2 and 3 (Log.VERBOSE, Log.DEBUG) skip the rest; only 5 (WARN) and 6 (ERROR)
        // reach the throwable check.
        if (priority != 2 && priority != 3) {
            Intrinsics.checkNotNullParameter(message, "message");
            if (t != null) {
                if (priority != 5) {
                    if (priority == 6) {
                        Intrinsics.checkNotNullParameter(t, "t");
                    }
                } else {
                    Intrinsics.checkNotNullParameter(t, "t");
                }
            }

        }
    }
}
