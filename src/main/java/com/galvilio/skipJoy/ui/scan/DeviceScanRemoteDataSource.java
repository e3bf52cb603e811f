/*
 * Remote side of the device scan feature, wrapping two server calls. Each one turns a JSON string
 * into a request body with ParamHelper. Upload goes through the device service and binding through
 * the user service; the repository chains them in that order.
 */
package com.galvilio.skipJoy.ui.scan;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.BindReq;
import com.galvilio.skipJoy.entity.BingDevResp;
import com.galvilio.skipJoy.entity.DevBindResp;
import com.galvilio.skipJoy.entity.room.RoomDevice;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

public final class DeviceScanRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public DeviceScanRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final Flowable<BaseResponse<DevBindResp>> uploaddeviceinfo(String json) {
        // Sends the caller's JSON as it is; the repository builds it from a DevBindReqModel.
        return serviceManager.getDeviceService().uploaddeviceinfo(ParamHelper.INSTANCE.buildReqBody(json));
    }

    public final Flowable<BaseResponse<BingDevResp>> devBind(RoomDevice it) {
        // Only the record's name and id are sent, so the id must already be the server-assigned
        // one, which the repository sets before calling this.
        return serviceManager.getUserService().binddevice(ParamHelper.INSTANCE.buildReqBody(GsonUtilsKt.toJson(new BindReq(it.getName(), it.getId()))));
    }

}
