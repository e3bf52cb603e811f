/*
 * Sends the disband request: the caller's JSON string is wrapped into a request body by
 * ParamHelper and posted through the user service, subscribed on the io scheduler.
 */
package com.galvilio.skipJoy.ui.group.setting;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

public final class GroupSettingRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public GroupSettingRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<CommonResp>> groupDisband(String json) {
        // Response codes are not inspected here; the processor holder maps "0" to success and any
        // other code to an error message.
        return serviceManager.getUserService().groupDisband(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
    }
}
