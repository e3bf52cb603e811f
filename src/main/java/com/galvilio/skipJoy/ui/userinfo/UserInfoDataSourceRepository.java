package com.galvilio.skipJoy.ui.userinfo;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.AddUserResp;
import com.galvilio.skipJoy.entity.UploadPhoto2Resp;
import com.galvilio.skipJoy.entity.room.RoomUser;

import io.reactivex.Flowable;

/**
 * The profile screen's repository: the avatar upload and the sub-user's add or modify go to the
 * server; nothing of the profile is kept locally.
 */
public final class UserInfoDataSourceRepository extends BaseRepository<UserInfoRemoteDataSource, Object> {

    public UserInfoDataSourceRepository(UserInfoRemoteDataSource remoteDataSource) {
        super(remoteDataSource, null);
    }

    public final Flowable<BaseResponse<UploadPhoto2Resp>> uploadPhoto2(String localPath) {
        return getRemoteDataSource().uploadPhoto2(localPath);
    }

    public final Flowable<BaseResponse<AddUserResp>> addOrModifyUser(RoomUser user) {
        return getRemoteDataSource().addOrModifyUser(user);
    }
}
