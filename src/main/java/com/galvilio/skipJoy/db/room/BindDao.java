package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomBind;

import java.util.List;

import io.reactivex.Flowable;

/**
 * 账号绑定的设备
 */
public interface BindDao {
    void insert(RoomBind roomBind);

    void insertList(List<RoomBind> roomBind);

    void deleteByDeviceId(String deviceId);

    void updateDeviceName(String deviceName, String deviceId);

    void deleteAlBind();

    List<RoomBind> loadAccountBinds(String uid);

    Flowable<List<RoomBind>> loadAccountBindDevices(String uid);

    RoomBind getByDeviceId(String deviceId);
}
