package app.common.util;

import com.blankj.utilcode.util.ColorUtils;

/**
 * Resource helpers of the app's own context.
 */
public final class ActivityStack {
    private ActivityStack() {
    }

    /** The colour of a colour resource. */
    public static int getColor(int colorRes) {
        return ColorUtils.getColor(colorRes);
    }
}
