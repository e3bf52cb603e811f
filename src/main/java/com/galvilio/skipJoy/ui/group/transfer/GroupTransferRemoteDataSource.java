/*
 * Sends a group transfer request to the user service and returns the response stream, with
 * subscription work moved onto the I/O scheduler. The constructor rejects null collaborators, and
 * the single method wraps the given JSON in a request body before making the call.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import arch.mvi.core.base.data.repository.DataSource;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

public final class GroupTransferRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;

    private final SchedulerProvider schedulers;

    public GroupTransferRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(schedulers, "schedulers");
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<CommonResp>> groupTransfer(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        // The raw JSON string is never sent as is; it is turned into a request body by
        // ParamHelper.buildReqBody first.
        Flowable<BaseResponse<CommonResp>> _observable =
                serviceManager.getUserService()
                        .groupTransfer(ParamHelper.INSTANCE.buildReqBody(json));
        // subscribeOn only chooses where the subscription runs, so the caller decides which thread
        // observes the result.
        return _observable.subscribeOn(schedulers.io());
    }
}
