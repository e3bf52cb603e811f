/*
 * Reads a group's members from the app database through the user DAO, logging each query.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import arch.mvi.core.base.data.repository.LocalDataSource;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

public final class GroupTransferLocalDataSource implements LocalDataSource {

    private final DataBase db;

    public final Flowable<List<RoomUser>> queryGroupMember(String groupId) {

        Intrinsics.checkNotNullParameter(groupId, "groupId");
        LogUtil.INSTANCE.log("GroupTransferLocalDataSource", "queryGroupMember");
        // Returns the DAO's Flowable as is, so its threading and how long it keeps emitting come
        // from the DAO.
        return this.db.userReposDao().queryGroupMember(groupId);
    }

    public GroupTransferLocalDataSource(DataBase db) {
        super();
        Intrinsics.checkNotNullParameter(db, "db");
        this.db = db;
    }
}
