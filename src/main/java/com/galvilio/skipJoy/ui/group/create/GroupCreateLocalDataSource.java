package com.galvilio.skipJoy.ui.group.create;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomGroup;

public final class GroupCreateLocalDataSource implements LocalDataSource {
    private final DataBase db;

    public GroupCreateLocalDataSource(DataBase db) {
        this.db = db;
    }

    /** Keeps the group the server made; its id is the row's unique data id. */
    public final void saveGroup(RoomGroup group) {
        group.setData_id(group.getId());
        db.groupDao().insert(group);
    }
}
