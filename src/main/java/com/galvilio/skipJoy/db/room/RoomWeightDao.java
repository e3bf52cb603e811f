package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomWeight;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;

/**
 * 体重记录
 */
public interface RoomWeightDao {
    void insert(List<RoomWeight> datas);

    Completable deleteByDataId(String data_id);

    void deleteAllWeight();

    Flowable<List<RoomWeight>> queryAll(long uid, long suid);

    Flowable<List<RoomWeight>> queryLatestWeight(long uid, long suid, int limit);

    Flowable<List<RoomWeight>> queryLatestBfrWeight(long uid, long suid, int limit);

    Flowable<List<RoomWeight>> queryLimitTime(long uid, long suid, long min, long max);

    Flowable<List<RoomWeight>> queryLastWeight(long uid, long suid);

    Flowable<RoomWeight> getByDataId(String data_id);

    List<RoomWeight> queryAllTest(long uid, long suid);

    Flowable<List<RoomWeight>> queryLastWeightTest(long uid, long suid);
}
