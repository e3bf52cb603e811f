/*
 * Retrofit endpoints for account actions: register, login, logout, verification codes, password
 * reset and change, and account deletion. Each takes a prebuilt RequestBody and returns a Flowable
 * of BaseResponse whose data type depends on the endpoint; no request goes out until that Flowable
 * is subscribed.
 */
package com.galvilio.skipJoy.http.service

import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.LoginResp
import com.galvilio.skipJoy.entity.PsdResetResp
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {
    @POST("account/register")
    fun register(@Body body: RequestBody): Flowable<BaseResponse<LoginResp>>

    @POST("account/login")
    fun login(@Body body: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * Logout answers with the same LoginResp type as login and register.
     */
    @POST("account/logout")
    fun logout(@Body body: RequestBody): Flowable<BaseResponse<LoginResp>>

    @POST("account/getvercode")
    fun getVerCode(@Body body: RequestBody): Flowable<BaseResponse<PsdResetResp>>

    @POST("account/resetpsd")
    fun resetPsd(@Body body: RequestBody): Flowable<BaseResponse<PsdResetResp>>

    @POST("account/modifypsd")
    fun modifyPsd(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    @POST("account/delaccount")
    fun delAccount(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>
}
