/*
 * Sends a password change to the login service. The old and new passwords arrive already hashed by
 * PswModifyDataSourceRepository. They are wrapped in PswModifyModel, turned into JSON and then
 * into a request body by ParamHelper, and the call subscribes on the io scheduler.
 */
package com.galvilio.skipJoy.ui.modify

import arch.mvi.core.base.data.repository.DataSource
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.PswModifyModel
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.toJson
import io.reactivex.Flowable

class PswModifyRemoteDataSource(private val serviceManager: ServiceManager, private val schedulers: SchedulerProvider) : DataSource {
    fun modifyPsd(oldPsd: String, psd: String): Flowable<BaseResponse<CommonResp>> =
        serviceManager.loginService.modifyPsd(ParamHelper.buildReqBody(PswModifyModel(1, oldPsd, psd).toJson()))
            .subscribeOn(schedulers.io())
}
