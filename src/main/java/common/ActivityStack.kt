package common

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

object ActivityStack {
    /** Finishes every open screen of the given class. */
    fun finishActivity(clazz: Class<out Activity>) {
        ActivityUtils.finishActivity(clazz)
    }
}
