/*
 * Declares the storage operations on RoomUser rows: bulk insert, lookup of one user by uid and
 * suid, Flowable lists by group id or by uid, and updates of a whole user or only its group id.
 */
package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomUser;

import java.util.List;

import io.reactivex.Flowable;

/**
 * 账号下的用户
 */
public interface UserReposDao {
    void insertUsers(List<RoomUser> users);

    RoomUser loadActivityUser(String uid, String suid);

    Flowable<List<RoomUser>> queryGroupMember(String group_id);

    Flowable<List<RoomUser>> queryUserList(long uid);

    void updateUser(RoomUser roomUser);

    /** UPDATE room_user SET group_id = :groupId WHERE id = :id */
    void updateGroupId(long id, String groupId);
}
