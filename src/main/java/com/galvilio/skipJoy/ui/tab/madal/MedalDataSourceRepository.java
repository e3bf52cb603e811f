/*
 * Builds the small JSON bodies for the medal requests and passes them to the remote source, which
 * sends them. The local source supplies only the sub-user id. Neither method caches or stores
 * anything, so each call returns a new request Flowable.
 */
package com.galvilio.skipJoy.ui.tab.madal;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.entity.room.RoomParentMetal;
import com.galvilio.skipJoy.utils.GsonUtilsKt;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The medal wall's data: the medal groups of the active sub-user, kept on the server.
 */
public final class MedalDataSourceRepository extends BaseRepository<MedalRemoteDataSource, MedalLocalDataSource> {

    public MedalDataSourceRepository(MedalRemoteDataSource remoteDataSource, MedalLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    public final Flowable<BaseResponse<List<RoomParentMetal>>> queryMetals() {
        // The id goes into a one-key map so it serialises as a JSON object with a "suid" field,
        // and it is read again on every call.
        Map<String, Object> entity = new HashMap<>();
        entity.put("suid", getLocalDataSource().getSuid());
        return getRemoteDataSource().queryMetals(GsonUtilsKt.toJson(entity));
    }

    public final Flowable<BaseResponse<List<RoomMetal>>> uploadMetals(List<RoomMetal> list) {
        // All medals travel as one batch under the "datas" key of a single JSON object.
        Map<String, Object> entity = new HashMap<>();
        entity.put("datas", list);
        return getRemoteDataSource().uploadMetals(GsonUtilsKt.toJson(entity));
    }
}
