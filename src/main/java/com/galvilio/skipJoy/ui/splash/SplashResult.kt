/*
 * Results of two steps, initial and download, each either in flight, succeeded with a CommonResp,
 * or failed with a Throwable.
 */
package com.galvilio.skipJoy.ui.splash

import com.galvilio.skipJoy.entity.CommonResp

sealed class SplashResult {
  sealed class InitialResult : SplashResult() {
    data class Success(val resp: CommonResp) : InitialResult()

    data class Failure(val error: Throwable) : InitialResult()

    /**
     * An object, since being in flight carries no data.
     */
    object InFlight : InitialResult()
  }

  sealed class DownLoadResult : SplashResult() {
    data class Success(val resp: CommonResp) : DownLoadResult()

    data class Failure(val error: Throwable) : DownLoadResult()

    object InFlight : DownLoadResult()
  }
}
