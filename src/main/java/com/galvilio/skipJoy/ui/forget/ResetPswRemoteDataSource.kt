/*
 * Calls the login service for the e-mail flows: requesting a verification code, resetting a
 * password, and registering. Reset and register post the same four-field JSON body, and all three
 * calls subscribe on the io scheduler.
 */
package com.galvilio.skipJoy.ui.forget

import arch.mvi.core.base.data.repository.DataSource
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.LoginResp
import com.galvilio.skipJoy.entity.PsdResetResp
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.toJson
import io.reactivex.Flowable

class ResetPswRemoteDataSource(private val serviceManager: ServiceManager, private val schedulers: SchedulerProvider) : DataSource {
    /**
     * The body is one-field JSON with the e-mail under "email".
     */
    fun getVerCode(email: String): Flowable<BaseResponse<PsdResetResp>> =
        serviceManager.loginService.getVerCode(ParamHelper.buildReqBody(mapOf("email" to email).toJson()))
            .subscribeOn(schedulers.io())

    fun resetPsd(email: String, verCode: String, password: String, verToken: String): Flowable<BaseResponse<PsdResetResp>> =
        serviceManager.loginService.resetPsd(body(email, verCode, password, verToken)).subscribeOn(schedulers.io())

    /**
     * Register answers with LoginResp; the repository maps it to PsdResetResp so both flows share
     * one result type.
     */
    fun register(email: String, verCode: String, password: String, verToken: String): Flowable<BaseResponse<LoginResp>> =
        serviceManager.loginService.register(body(email, verCode, password, verToken)).subscribeOn(schedulers.io())

    /**
     * Keys are email, code, password and verify_token; the token is the verify_token of the
     * PsdResetResp that getVerCode returned.
     */
    private fun body(email: String, verCode: String, password: String, verToken: String) = ParamHelper.buildReqBody(
        mapOf("email" to email, "code" to verCode, "password" to password, "verify_token" to verToken).toJson()
    )
}
