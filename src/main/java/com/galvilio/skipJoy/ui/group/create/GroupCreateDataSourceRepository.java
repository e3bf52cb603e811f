/*
 * Creates a group remotely from the JSON form of a RoomGroup. When the response code is "0", it
 * saves the returned group locally as a side effect before the response moves on. Other codes pass
 * through unsaved.
 */
package com.galvilio.skipJoy.ui.group.create;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.utils.GsonUtilsKt;

import io.reactivex.Flowable;

public final class GroupCreateDataSourceRepository extends BaseRepository<GroupCreateRemoteDataSource, GroupCreateLocalDataSource> {
    public GroupCreateDataSourceRepository(GroupCreateRemoteDataSource remoteDataSource, GroupCreateLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    public final Flowable<BaseResponse<RoomGroup>> groupCreate(RoomGroup group) {
        return getRemoteDataSource().groupCreate(GsonUtilsKt.toJson(group))
                .doOnNext(resp -> { if ("0".equals(resp.getCode())) getLocalDataSource().saveGroup(resp.getData()); });
    }
}
