/*
 * Writes a debug message under the given tag through Timber.
 */
package com.galvilio.skipJoy.utils

import timber.log.Timber

object LogUtil {
    fun log(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
    }
}
