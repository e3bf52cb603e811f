/*
 * Gives the group-transfer feature one place to reach both data sources: the transfer request goes
 * to the remote source and the member list comes from the local database.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import arch.mvi.core.base.data.repository.BaseRepository;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.GroupSettingReqModel;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.GsonUtilsKt;

import io.reactivex.Flowable;

import java.util.List;

public final class GroupTransferDataSourceRepository extends BaseRepository<GroupTransferRemoteDataSource, GroupTransferLocalDataSource> {

    public final Flowable<BaseResponse<CommonResp>> groupTransfer(long memberId) {
        // Wraps memberId in a GroupSettingReqModel and sends its JSON text, not the object, to the
        // remote source.
        return this.getRemoteDataSource().groupTransfer(GsonUtilsKt.toJson(new GroupSettingReqModel(memberId)));
    }

    public final Flowable<List<RoomUser>> queryGroupMember(String groupId) {
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        // Members are read from the local source only, by group id.
        return this.getLocalDataSource().queryGroupMember(groupId);
    }


    public GroupTransferDataSourceRepository(
            GroupTransferRemoteDataSource remoteDataSource,
            GroupTransferLocalDataSource localDataSource) {

        super(remoteDataSource, localDataSource);

        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
    }
}
