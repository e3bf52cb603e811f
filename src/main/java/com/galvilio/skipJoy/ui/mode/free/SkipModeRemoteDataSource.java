/*
 * Network side of this screen. Each method wraps its JSON string into a request body with
 * ParamHelper and calls a UserService endpoint from ServiceManager, subscribing on the io
 * scheduler. addOrUpdateMetal chooses between insert and update endpoints. When no upload is
 * needed, it returns a local success response so callers can combine it with other streams
 * unchanged.
 */
package com.galvilio.skipJoy.ui.mode.free;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.UploadMetalsReqModel;
import com.galvilio.skipJoy.entity.UploadResp;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

import java.util.List;

public final class SkipModeRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public SkipModeRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    public final ServiceManager getServiceManager() {
        return serviceManager;
    }

    public final SchedulerProvider getSchedulers() {
        return schedulers;
    }

    public final Flowable<BaseResponse<UploadResp>> skipMetal(String json) {
        // Only the code and message of the settings response are kept; the data is replaced by an
        // UploadResp built from 0L.
        return serviceManager.getUserService().setting(ParamHelper.INSTANCE.buildReqBody(json))
            .map(it -> new BaseResponse<UploadResp>(new UploadResp(0L), it.getCode(), it.getMsg()))
            .subscribeOn(schedulers.io());
    }


    public final Flowable<BaseResponse<UploadResp>> skipDataUp(
        String json
    ) {
        // subscribeOn moves the request onto the io scheduler; the thread that receives results is
        // left to the caller.
        return serviceManager.getUserService().uploadSkipData(ParamHelper.INSTANCE.buildReqBody(json))
            .subscribeOn(schedulers.io());
    }


    public final Flowable<BaseResponse<List<RoomMetal>>> addOrUpdateMetal(
        boolean needUpload,
        boolean isAdd,
        List<RoomMetal> list
    ) {
        // The request JSON wraps the list in UploadMetalsReqModel; it is built before needUpload
        // is checked, so it is also built when nothing is sent.
        String json = GsonUtilsKt.toJson(new UploadMetalsReqModel(list));
        if (needUpload) {
            UserService userService = serviceManager.getUserService();
            // isAdd selects insertMetal for true and updatedmedals for false.
            if (isAdd) {
                return userService
                    .insertMetal(ParamHelper.INSTANCE.buildReqBody(json))
                    .subscribeOn(schedulers.io());
            } else {
                return userService
                    .updatedmedals(ParamHelper.INSTANCE.buildReqBody(json))
                    .subscribeOn(schedulers.io());
            }
        } else {
            // With no upload, the input list is echoed back with code "0" and an empty message, so
            // a caller sees the same shape as a server success.
            return Flowable.just(new BaseResponse<>(list, "0", ""));
        }
    }
}
