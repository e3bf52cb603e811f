package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomAccount;

public interface AccountDao {
    void insert(RoomAccount account);
}
