/*
 * Sends device rename and unbind requests through the user service held by ServiceManager. Each
 * method wraps its JSON string with ParamHelper.buildReqBody and subscribes the returned Flowable
 * on the io scheduler, so the network work runs off the subscribing thread. The thread on which
 * results are observed is left to the caller.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

public final class DeviceMgrRemoteDataSource implements DataSource {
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


    public final Flowable<BaseResponse<CommonResp>> modifyName(String json) {
        // Nothing is sent until the Flowable is subscribed; subscribeOn only chooses the thread
        // for that work.
        Flowable<BaseResponse<CommonResp>> observable = serviceManager.getUserService().modifybinddevice(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
        return observable;
    }


    public final Flowable<BaseResponse<CommonResp>> delBind(String json) {
        // The json argument is the serialized DelBindReqModel that the repository built from the
        // binding's device id.
        Flowable<BaseResponse<CommonResp>> observable = serviceManager.getUserService().unbinddevice(ParamHelper.INSTANCE.buildReqBody(json)).subscribeOn(schedulers.io());
        return observable;
    }

}
