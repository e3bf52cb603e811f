package com.galvilio.skipJoy.ui.userinfo;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.AddUserResp;
import com.galvilio.skipJoy.entity.UploadPhoto2Resp;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.SpHelper;

import java.util.Collections;

import io.reactivex.Flowable;

/**
 * The profile screen's repository: the avatar upload and the sub-user's add or modify go to the
 * server; a saved user is kept on the phone as a login keeps it.
 */
public final class UserInfoDataSourceRepository extends BaseRepository<UserInfoRemoteDataSource, Object> {
    private final DataBase dataBase;

    public UserInfoDataSourceRepository(UserInfoRemoteDataSource remoteDataSource, DataBase dataBase) {
        super(remoteDataSource, null);
        this.dataBase = dataBase;
    }

    public final Flowable<BaseResponse<UploadPhoto2Resp>> uploadPhoto2(String localPath) {
        return getRemoteDataSource().uploadPhoto2(localPath);
    }

    /** On success the user, with the suid the server gave it, goes to the users table and, as the main user, to the prefs. */
    public final Flowable<BaseResponse<AddUserResp>> addOrModifyUser(RoomUser user) {
        return getRemoteDataSource().addOrModifyUser(user).doOnNext(resp -> {
            if (!"0".equals(resp.getCode())) {
                return;
            }
            if (user.getSuid().isEmpty()) {
                user.setSuid(resp.getData().getSuid());
            }
            user.setUid(SpHelper.getUid());
            RoomUser stored = dataBase.userReposDao().loadActivityUser(user.getUid(), user.getSuid());
            if (stored != null) {
                user.setId(stored.getId());
                dataBase.userReposDao().updateUser(user);
            } else {
                dataBase.userReposDao().insertUsers(Collections.singletonList(user));
            }
            if (SpHelper.getMsuid().isEmpty()) {
                SpHelper.INSTANCE.putMainSuid(user.getSuid());
                SpHelper.INSTANCE.putActiveId(user.getSuid());
            }
            if (user.getSuid().equals(SpHelper.getMsuid())) {
                SpHelper.INSTANCE.putUser(GsonUtilsKt.toJson(user));
            }
            SpHelper.INSTANCE.setHasUser(true);
        });
    }
}
