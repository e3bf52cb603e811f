package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomMetal;

public interface MetalDao {
    void insert(RoomMetal roomMetal);
}
