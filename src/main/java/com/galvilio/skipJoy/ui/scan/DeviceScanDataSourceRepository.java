/*
 * Binds a newly found device on the server and mirrors each success locally. devBind uploads the
 * device description, saves the returned device record through the local source, then calls the
 * bind endpoint with that record. On a successful bind it saves the bind record and adds the MAC
 * to both the MAC list and the device-id-to-MAC map kept in SpHelper. queryDevices passes straight
 * through to the local source.
 */
package com.galvilio.skipJoy.ui.scan;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.BingDevResp;
import com.galvilio.skipJoy.entity.DevBindReqModel;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.MacListResp;
import com.galvilio.skipJoy.entity.room.RoomDevice;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DeviceScanDataSourceRepository extends BaseRepository<DeviceScanRemoteDataSource, DeviceScanLocalDataSource> {

    public DeviceScanDataSourceRepository(DeviceScanRemoteDataSource remoteDataSource, DeviceScanLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    /**
     * 设备发现后的 绑定流程
     * 1. 上传设备信息，成功后保存到本地
     * 2. 调用设备绑定接口
     */
    public final Flowable<BaseResponse<BingDevResp>> devBind(RoomDevice dev) {

        String toJson = GsonUtilsKt.toJson(new DevBindReqModel(dev.getName(), dev.getMac(), dev.getCommunication_type(), dev.getDevice_type()));
        return getRemoteDataSource().uploaddeviceinfo(toJson)
                .flatMap(it -> {
                    // Any code other than "0" ends the stream with an error whose message
                    // ParamHelper picks from the code, so nothing is saved and the bind call is
                    // never made.
                    if (Objects.equals(it.getCode(), "0")) {
                        // The server id is copied into device_id and the scanned name is put back
                        // before saving, because this same record supplies the name and id for the
                        // bind call.
                        it.getData().getDevice().setDevice_id(it.getData().getDevice().getId());
                        it.getData().getDevice().setName(dev.getName());
                        getLocalDataSource().saveDevice(it.getData().getDevice());
                        return getRemoteDataSource().devBind(it.getData().getDevice());
                    }
                    return Flowable.<BaseResponse<BingDevResp>>error(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(it.getCode())));
                }).map(it -> {
                    // A non-zero bind code passes through unchanged with no local writes, so the
                    // caller has to check the code itself.
                    if (Objects.equals(it.getCode(), "0")) {
                        it.getData().getBind_device().setMac(dev.getMac());
                        getLocalDataSource().saveBindInfo(it.getData().getBind_device());

                        // An empty stored string starts a new list; binding the same MAC again
                        // appends a duplicate entry.
                        String listJson = SpHelper.INSTANCE.getMacList();
                        List<String> macList;
                        if (listJson.isEmpty()) {
                            macList = new ArrayList<>();
                        } else {
                            macList = GsonUtils.getINSTANCE().fromJson(listJson, List.class);
                        }
                        macList.add(dev.getMac());
                        SpHelper.INSTANCE.putMacList(GsonUtilsKt.toJson(macList));
                        String mapJson = SpHelper.INSTANCE.getMacMapJson();
                        Map<String, String> map;
                        if (mapJson.isEmpty()) {
                            map = new HashMap<>();
                        } else {
                            map = GsonUtils.getINSTANCE().fromJson(mapJson, HashMap.class);
                        }
                        // Keyed by the server's device_id, so a repeated id replaces its MAC;
                        // DetailActivity reads this map to find a MAC for records that lack one.
                        map.put(it.getData().getBind_device().getDevice_id(), dev.getMac());
                        SpHelper.INSTANCE.putMacMapJson(GsonUtilsKt.toJson(map));

                    }
                    return it;
                });
    }


    public final Flowable<MacListResp> queryDevices() {
        return getLocalDataSource().queryDevices();
    }

}
