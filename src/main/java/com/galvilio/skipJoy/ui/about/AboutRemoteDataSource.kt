/*
 * Remote source for the about screen, making one user-service call; unlike the reset and delete
 * sources it sets no subscribeOn, so the subscriber's chain decides the thread.
 */
package com.galvilio.skipJoy.ui.about

import arch.mvi.core.base.data.repository.DataSource
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.GetDevAndBindResp
import com.galvilio.skipJoy.http.service.ServiceManager
import com.galvilio.skipJoy.utils.ParamHelper
import io.reactivex.Flowable

class AboutRemoteDataSource(private val serviceManager: ServiceManager) : DataSource {
    /** The signed-in account's bound devices and their binds. */
    fun getDevAndBind(): Flowable<BaseResponse<GetDevAndBindResp>> =
        serviceManager.userService.getDevAndBind(ParamHelper.buildReqBody(""))
}
