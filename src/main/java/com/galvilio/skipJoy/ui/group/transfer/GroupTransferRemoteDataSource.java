package com.galvilio.skipJoy.ui.group.transfer;

import a.b.a.a.a_2;
import a.h.b.a.a.a.c;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import i.a.d_2;

public final class GroupTransferRemoteDataSource implements c {
    private final ServiceManager serviceManager;

    private final SchedulerProvider schedulers;

    public GroupTransferRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(schedulers, "schedulers");
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final d_2<BaseResponse<CommonResp>> groupTransfer(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        d_2<BaseResponse<CommonResp>> _observable =
                serviceManager.getUserService()
                        .groupTransfer(ParamHelper.INSTANCE.buildReqBody(json));
        // subscribes on the io scheduler and checks the result for null
        return a_2.I(schedulers, _observable, "serviceManager.userService\n            .groupTransfer(ParamHelper.buildReqBody(json))\n            .subscribeOn(schedulers.io())");
    }
}
