/*
 * Puts the device manager's remote and local data sources behind Flowable-returning calls. Listing
 * bound devices reads only the local store. Renaming writes the local name and then hands a JSON
 * body to the remote. Unbinding calls the remote first and removes the local binding only when
 * that stream completes. Request bodies are built by serializing ModifyNameReqModel or
 * DelBindReqModel to JSON.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.DelBindReqModel;
import com.galvilio.skipJoy.entity.ModifyNameReqModel;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

public final class DeviceMgrDataSourceRepository extends BaseRepository<DeviceMgrRemoteDataSource, DeviceMgrLocalDataSource> {


    public DeviceMgrDataSourceRepository(DeviceMgrRemoteDataSource remoteDataSource, DeviceMgrLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }


    public final Flowable<BaseResponse<CommonResp>> modifyName(String name,String deviceId) {
        String json = GsonUtilsKt.toJson(new ModifyNameReqModel(name, deviceId));
        LogUtil.INSTANCE.log("DeviceMgrDataSourceRepository", name + " id " + deviceId);
        // The local rename runs on the calling thread when this method is called, before the
        // returned Flowable is subscribed, so it takes effect whatever the remote request later
        // does.
        getLocalDataSource().modifyDeviceName(name, deviceId);
        return getRemoteDataSource().modifyName(json);
    }


    public final Flowable<List<RoomBind>> queryDevices() {
        return getLocalDataSource().queryDevices();
    }


    public final Flowable<BaseResponse<CommonResp>> delBind(RoomBind it) {
        // Only the binding's device id goes into the request body.
        String toJson = GsonUtilsKt.toJson(new DelBindReqModel(it.getDevice_id()));
        // removes the local binding once the remote unbind completes
        io.reactivex.functions.Action onComplete = () -> getLocalDataSource().delBind(it);
        // doOnComplete does not fire on an error signal, so a failed remote unbind leaves the
        // local binding in place.
        return getRemoteDataSource().delBind(toJson)
                .doOnComplete(onComplete);
    }

}
