/*
 * Local side of the device scan feature. It writes device and bind records through the Room DAOs
 * of the given DataBase and exposes the bound MACs of the current account as a stream.
 */
package com.galvilio.skipJoy.ui.scan;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.MacListResp;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.entity.room.RoomDevice;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public final class DeviceScanLocalDataSource implements LocalDataSource {
    private final DataBase dataBase;

    public DeviceScanLocalDataSource(DataBase dataBase) {
        this.dataBase = dataBase;
    }

    public final void saveBindInfo(RoomBind roomBind) {
        dataBase.bindDao().insert(roomBind);
    }

    public final void saveDevice(RoomDevice roomDevice) {
        dataBase.deviceDao().insert(roomDevice);
    }


    /**
     * Loads the binds for the uid stored in SpHelper and turns each emission into a MacListResp of
     * their MACs, in DAO order; no binds give an empty list.
     */
    public final Flowable<MacListResp> queryDevices() {
        return dataBase.bindDao().loadAccountBindDevices(SpHelper.INSTANCE.getUid()).map(it -> {
            List<String> macList = new ArrayList<>();
            for (RoomBind i : (List<RoomBind>) it) {
                macList.add(i.getMac());
            }
            return new MacListResp(macList);
        });
    }

}
