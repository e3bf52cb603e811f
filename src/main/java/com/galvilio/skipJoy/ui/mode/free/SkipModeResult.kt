package com.galvilio.skipJoy.ui.mode.free

import com.galvilio.skipJoy.entity.CommonResp

/**
 * 免费模式的结果
 */
sealed class SkipModeResult {
    object InitialResult : SkipModeResult()

    /**
     * Sealed, so a when over these three states needs no else branch.
     */
    sealed class SkipDataUploadResult : SkipModeResult() {
        object InFlight : SkipDataUploadResult()
        data class Success(val resp: CommonResp) : SkipDataUploadResult()
        data class Failure(val error: Throwable) : SkipDataUploadResult()
    }

    /**
     * Same three states, kept apart for the metal upload.
     */
    sealed class SkipMetalUploadResult : SkipModeResult() {
        object InFlight : SkipMetalUploadResult()
        data class Success(val resp: CommonResp) : SkipMetalUploadResult()
        data class Failure(val error: Throwable) : SkipMetalUploadResult()
    }
}
