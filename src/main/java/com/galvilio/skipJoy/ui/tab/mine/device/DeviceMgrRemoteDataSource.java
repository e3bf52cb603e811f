package com.galvilio.skipJoy.ui.tab.mine.device;

import a.h.b.a.a.a.c;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import i.a.d_2;

/**
 * Wraps the user service calls. The JSON string becomes a request body through ParamHelper, and
 * each request is subscribed on the io scheduler.
 */
public final class DeviceMgrRemoteDataSource implements c {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public DeviceMgrRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final SchedulerProvider getSchedulers() {
        return schedulers;
    }

    public final ServiceManager getServiceManager() {
        return serviceManager;
    }


    /**
     * The response is not checked or mapped, so callers receive the raw BaseResponse.
     */
    public final d_2<BaseResponse<CommonResp>> modifyName(String json) {
        d_2<BaseResponse<CommonResp>> observable = serviceManager.getUserService().modifybinddevice(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
        return observable;
    }


    public final d_2<BaseResponse<CommonResp>> delBind(String json) {
        d_2<BaseResponse<CommonResp>> observable = serviceManager.getUserService().unbinddevice(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
        return observable;
    }

}
