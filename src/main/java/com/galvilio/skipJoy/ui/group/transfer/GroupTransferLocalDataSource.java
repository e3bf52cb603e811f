package com.galvilio.skipJoy.ui.group.transfer;

import a.h.b.a.a.a.b_2;

import b.v.c.Intrinsics;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.LogUtil;

import i.a.d_2;

import java.util.List;

public final class GroupTransferLocalDataSource implements b_2 {

    private final DataBase db;

    public final d_2<List<RoomUser>> queryGroupMember(String groupId) {

        Intrinsics.checkNotNullParameter(groupId, "groupId");
        LogUtil.INSTANCE.log("GroupTransferLocalDataSource", "queryGroupMember");
        // Each query is logged, and the result comes straight from the user DAO.
        return this.db.userReposDao().queryGroupMember(groupId);
    }

    public GroupTransferLocalDataSource(DataBase db) {
        super();
        Intrinsics.checkNotNullParameter(db, "db");
        this.db = db;
    }
}
