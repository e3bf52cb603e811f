/*
 * Combines the two data sources for this screen. groupDisband serializes the password into a
 * DelAccountReqModel as JSON and posts it remotely; a response with code "0" also deletes the
 * current user's local groups before it passes downstream. queryGroup reads only the local
 * database.
 */
package com.galvilio.skipJoy.ui.group.setting;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.DelAccountReqModel;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.utils.GsonUtilsKt;

import io.reactivex.Flowable;

import java.util.List;

public final class GroupSettingDataSourceRepository extends BaseRepository<GroupSettingRemoteDataSource, GroupSettingLocalDataSource> {
    public GroupSettingDataSourceRepository(GroupSettingRemoteDataSource remoteDataSource, GroupSettingLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    public final Flowable<BaseResponse<CommonResp>> groupDisband(String password) {
        // "0".equals also handles a null code without throwing; any other code leaves the local
        // groups untouched. The delete runs on whatever thread delivers the response.
        return getRemoteDataSource().groupDisband(GsonUtilsKt.toJson(new DelAccountReqModel(password)))
                .doOnNext(resp -> { if ("0".equals(resp.getCode())) getLocalDataSource().deleteGroups(); });
    }

    public final Flowable<List<RoomGroup>> queryGroup() {
        return getLocalDataSource().queryGroup();
    }
}
