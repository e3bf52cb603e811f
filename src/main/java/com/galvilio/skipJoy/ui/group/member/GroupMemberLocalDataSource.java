/*
 * Local reads and writes for membership: a user list keyed by the stored uid, and a per-user group
 * id update that the list query then reflects.
 */
package com.galvilio.skipJoy.ui.group.member;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Flowable;

import java.util.List;

public final class GroupMemberLocalDataSource implements LocalDataSource {
    private final DataBase db;

    public GroupMemberLocalDataSource(DataBase db) {
        this.db = db;
    }

    /** The account's users, again on every change. */
    public final Flowable<List<RoomUser>> queryUsers() {
        // Long.parseLong throws if the stored uid is not a number, before any query starts.
        return db.userReposDao().queryUserList(Long.parseLong(SpHelper.INSTANCE.getUid()));
    }

    public final void setGroup(long memberId, String groupId) {
        db.userReposDao().updateGroupId(memberId, groupId);
    }
}
