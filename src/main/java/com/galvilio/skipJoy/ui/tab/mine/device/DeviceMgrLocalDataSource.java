/*
 * Reads and writes the device bindings kept on the phone: the bindDao table in the Room database,
 * a JSON MAC list and a JSON map keyed by device id, both stored through SpHelper. Queries are
 * limited to the uid held by SpHelper, and deleting a binding clears the device from each of these
 * stores. Renames and deletes are plain blocking calls on whichever thread invokes them; only the
 * query returns a Flowable.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

public final class DeviceMgrLocalDataSource implements LocalDataSource {
    private final DataBase database;
    private final SchedulerProvider schedulerProvider;

    public DeviceMgrLocalDataSource(DataBase database, SchedulerProvider schedulerProvider) {
        this.database = database;
        this.schedulerProvider = schedulerProvider;
    }

    public final DataBase getDatabase() {
        return database;
    }

    public final SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }


    public final void modifyDeviceName(String name,  String deviceId) {
        // The row is read back after the update so that the log shows the stored name.
        database.bindDao().updateDeviceName(name, deviceId);
        RoomBind loadBindDevice = database.bindDao().getByDeviceId(deviceId);
        LogUtil.INSTANCE.log("修改后设备", loadBindDevice.toString());
    }


    public final Flowable<List<RoomBind>> queryDevices() {
        LogUtil.INSTANCE.log("DeviceMgrDataSourceRepository", "queryDevices");
        // Only bindings that belong to the current SpHelper uid are emitted, and the Flowable
        // comes straight from the DAO.
        return database.bindDao().loadAccountBindDevices(SpHelper.INSTANCE.getUid());
    }


    public final void delBind(RoomBind it) {
        SpHelper spHelper = SpHelper.INSTANCE;
        String macList = spHelper.getMacList();
        boolean hasMacList = false;
        // An empty stored string skips parsing entirely; otherwise, if the stored list is [m1, m2]
        // and this binding's MAC is m1, then [m2] is written back.
        if (macList.length() > 0) {
            hasMacList = true;
        }
        if (hasMacList) {
            List list = GsonUtils.INSTANCE.fromJson(macList, List.class);
            // List.remove(Object) drops only the first matching entry, so a MAC stored twice keeps
            // one copy.
            list.remove(it.getMac());
            spHelper.putMacList(GsonUtilsKt.toJson(list));
        }
        String macMapJson = spHelper.getMacMapJson();
        boolean hasMacMap = false;
        if (macMapJson.length() > 0) {
            hasMacMap = true;
        }
        if (hasMacMap) {
            HashMap hashMap = GsonUtils.INSTANCE.fromJson(macMapJson, HashMap.class);
            // Removing an absent key leaves the map unchanged, but it is still re-serialized and
            // written back.
            hashMap.remove(it.getDevice_id());
            spHelper.putMacMapJson(GsonUtilsKt.toJson(hashMap));
        }
        // The database row is deleted last, after both preference entries have been rewritten.
        database.bindDao().deleteByDeviceId(it.getDevice_id());
    }

}
