package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomGroup;

import java.util.List;

public interface GroupDao {
    List<RoomGroup> queryGroup(String uid);

    /** OnConflictStrategy.REPLACE */
    void insert(RoomGroup group);

    /** DELETE FROM room_group WHERE uid = :uid */
    void deleteByUid(String uid);
}
