/*
 * Sends the account-delete request: the password is wrapped in a DelAccountReqModel, turned to
 * JSON and handed to ParamHelper to build the body of the login service's call, which then
 * subscribes on the io scheduler so the caller need not move it off the main thread.
 */
package com.galvilio.skipJoy.ui.del

import arch.mvi.core.base.data.repository.DataSource
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.DelAccountReqModel
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.toJson
import io.reactivex.Flowable

class AccountDelRemoteDataSource(private val serviceManager: ServiceManager, private val schedulers: SchedulerProvider) : DataSource {
    fun delAccount(password: String): Flowable<BaseResponse<CommonResp>> =
        serviceManager.loginService.delAccount(ParamHelper.buildReqBody(DelAccountReqModel(password).toJson()))
            .subscribeOn(schedulers.io())
}
