package app.log;

import b.v.c.j_2;

/**
 * 日志实现，目前不输出任何日志
 */
public final class AppLogger extends p.a.a_2.b_2 {

    /**
     * Only checks arguments and writes nothing. For priorities 5 and 6 with a non-null t, t is
     * checked as well.
     */
    @Override
    public void c(int priority, String tag, String message, Throwable t) {
        j_2.e(message, "message");
        if (priority != 2 && priority != 3) {
            j_2.e(message, "message");
            if (t != null) {
                if (priority != 5) {
                    if (priority == 6) {
                        j_2.e(t, "t");
                    }
                } else {
                    j_2.e(t, "t");
                }
            }

        }
    }
}
