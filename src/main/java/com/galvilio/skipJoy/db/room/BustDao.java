/*
 * Declares a single batch write for RoomBust rows, one list per call.
 */
package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomBust;

import java.util.List;

/**
 * 用户围度列表
 */
public interface BustDao {
    void insert(List<RoomBust> item);
}
