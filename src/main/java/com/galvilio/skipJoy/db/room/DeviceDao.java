/*
 * Declares writing RoomDevice records singly or in bulk, clearing them all, and reading them back.
 */
package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomDevice;

import java.util.List;

public interface DeviceDao {
    void insertDevices(List<RoomDevice> device);

    void insert(RoomDevice device);

    void deleteAllDevice();

    List<RoomDevice> loadAccountDevices();
}
