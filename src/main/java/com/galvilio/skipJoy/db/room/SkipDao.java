package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomSkip;

import java.util.List;

import io.reactivex.Flowable;

/**
 * 跳绳记录
 */
public interface SkipDao {
    void insert(RoomSkip roomSkip);

    void insertList(List<RoomSkip> roomSkipList);

    void update(RoomSkip roomSkip);

    void updateList(List<RoomSkip> roomSkipList);

    void deleteByDeviceId(String dataId);

    void deleteAll();

    Flowable<List<RoomSkip>> queryAllSkip(String uid, String suid);

    RoomSkip queryByDataId(String dataId);

    List<RoomSkip> queryLastSkip(String uid, String suid);

    Flowable<List<RoomSkip>> queryNotSys(String uid, String suid);
}
