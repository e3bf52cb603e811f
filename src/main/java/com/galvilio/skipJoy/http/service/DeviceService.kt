/*
 * Retrofit endpoint that uploads device info from a body the caller builds.
 */
package com.galvilio.skipJoy.http.service

import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.DevBindResp
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceService {
    /**
     * Posts the body as is; nothing is sent until the Flowable is subscribed.
     */
    @POST("device/uploaddeviceinfo")
    fun uploaddeviceinfo(@Body body: RequestBody): Flowable<BaseResponse<DevBindResp>>
}
