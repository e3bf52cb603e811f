/*
 * Pairs the local user list with remote member changes and mirrors each change the server accepts
 * with code "0" into the local database, which makes the user query emit again. queryUsers must
 * run first, since it records the group that memberAdd sends.
 */
package com.galvilio.skipJoy.ui.group.member;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.room.RoomUser;

import io.reactivex.Flowable;

import java.util.List;

public final class GroupMemberDataSourceRepository extends BaseRepository<GroupMemberRemoteDataSource, GroupMemberLocalDataSource> {
    /** The group the screen manages, from its initial action. */
    private String groupId = "";

    public GroupMemberDataSourceRepository(GroupMemberRemoteDataSource remoteDataSource, GroupMemberLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    public final Flowable<List<RoomUser>> queryUsers(String groupId) {
        this.groupId = groupId;
        return getLocalDataSource().queryUsers();
    }

    public final Flowable<BaseResponse<CommonResp>> memberAdd(long memberId) {
        // Read once so the request and the local update after it use the same group id.
        String group = groupId;
        return getRemoteDataSource().memberAdd(memberId, group)
                .doOnNext(resp -> { if ("0".equals(resp.getCode())) getLocalDataSource().setGroup(memberId, group); });
    }

    public final Flowable<BaseResponse<CommonResp>> memberDel(long memberId) {
        return getRemoteDataSource().memberDel(memberId)
                .doOnNext(resp -> { if ("0".equals(resp.getCode())) getLocalDataSource().setGroup(memberId, ""); });
    }
}
