package com.galvilio.skipJoy.ui.group.setting;

import a.h.b.a.a.a.a_2;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.DelAccountReqModel;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.utils.GsonUtilsKt;

import i.a.d_2;

import java.util.List;

public final class GroupSettingDataSourceRepository extends a_2<GroupSettingRemoteDataSource, GroupSettingLocalDataSource> {
    public GroupSettingDataSourceRepository(GroupSettingRemoteDataSource remoteDataSource, GroupSettingLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    public final d_2<BaseResponse<CommonResp>> groupDisband(String password) {
        return getRemoteDataSource().groupDisband(GsonUtilsKt.toJson(new DelAccountReqModel(password)));
    }

    public final d_2<List<RoomGroup>> queryGroup() {
        return getLocalDataSource().queryGroup();
    }
}
