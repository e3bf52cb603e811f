package com.galvilio.skipJoy.ui.group.transfer;

import a.h.b.a.a.a.a_2;

import b.v.c.Intrinsics;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.GroupSettingReqModel;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.GsonUtilsKt;

import i.a.d_2;

import java.util.List;

public final class GroupTransferDataSourceRepository extends a_2<GroupTransferRemoteDataSource, GroupTransferLocalDataSource> {

    public final d_2<BaseResponse<CommonResp>> groupTransfer(long memberId) {
        // memberId is wrapped in a GroupSettingReqModel and sent to the remote source as a JSON
        // string.
        return this.getRemoteDataSource().groupTransfer(GsonUtilsKt.toJson(new GroupSettingReqModel(memberId)));
    }

    public final d_2<List<RoomUser>> queryGroupMember(String groupId) {
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        // Group members are read only from the local database, never from the network.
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
