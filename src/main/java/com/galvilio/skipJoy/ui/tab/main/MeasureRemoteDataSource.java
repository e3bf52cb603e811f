/*
 * Remote side of the home screen: each method wraps a JSON string into a request body through
 * ParamHelper and calls the user service, returning a Flowable subscribed on the io scheduler.
 */
package com.galvilio.skipJoy.ui.tab.main;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.RefreshTokenResp;
import com.galvilio.skipJoy.entity.UploadResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

/**
 * 远端数据
 */
public final class MeasureRemoteDataSource implements DataSource {

    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public MeasureRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<RefreshTokenResp>> refreshToken(String json) {
        // Because of subscribeOn(io), the network call runs on the io scheduler whenever the
        // repository's mapped chain is subscribed.
        return serviceManager.getUserService()
            .refreshtoken(ParamHelper.INSTANCE.buildReqBody(json))
                .subscribeOn(schedulers.io());

    }

    /**
     * Uses the same request-body building and io scheduling as the token refresh, here for the
     * upload endpoint.
     */
    public final Flowable<BaseResponse<UploadResp>> skipDataUp(String json) {
        return serviceManager.getUserService()
            .uploadSkipData(ParamHelper.INSTANCE.buildReqBody(json))
                .subscribeOn(schedulers.io());

    }
}
