/*
 * Network data source for the chart tab. Its skipDel sends a JSON string describing the records to
 * delete to the user service and returns the response as a Flowable.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

/**
 * 图表 网路数据源
 */
public final class ChartRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public ChartRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }
    public final  Flowable<BaseResponse<CommonResp>> skipDel(String json) {
        // ParamHelper wraps the JSON into the request body. subscribeOn moves subscription to the
        // io scheduler, and no observeOn is applied here, so callers choose the thread that
        // handles results.
        Flowable<BaseResponse<CommonResp>> observable = serviceManager.getUserService().delSkipDatas(ParamHelper.INSTANCE.buildReqBody(json));
        return observable.subscribeOn(schedulers.io());
    }


}
