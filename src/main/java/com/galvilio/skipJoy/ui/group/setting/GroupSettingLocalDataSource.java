/*
 * Reads and deletes the current user's groups in the database, keyed by the uid from SpHelper at
 * the time of each call. queryGroup queries when it is called rather than on subscription, and it
 * wraps the result, or an empty list on failure, in Flowable.just.
 */
package com.galvilio.skipJoy.ui.group.setting;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public final class GroupSettingLocalDataSource implements LocalDataSource {
    private final DataBase db;
    private final SchedulerProvider schedulers;

    public final Flowable<List<RoomGroup>> queryGroup() {
        Flowable<List<RoomGroup>>  observable;
        LogUtil.INSTANCE.log("GroupSettingDataSourceRepository", "queryGroup");
        try{
            // The query runs synchronously on the caller's thread at call time; Flowable.just only
            // replays the list already fetched, so later subscribers see no newer data.
            final List<RoomGroup> groups = db.groupDao().queryGroup(SpHelper.INSTANCE.getUid());
             observable = Flowable.just(groups);
        }catch (final Exception e){
            LogUtil.INSTANCE.log("GroupSettingDataSourceRepository", e.toString());
            // On a database error, emit an empty list instead of failing
            final ArrayList<RoomGroup> list = new ArrayList<>();
            observable = Flowable.just(list);
        }
        return observable;
    }

    public final void deleteGroups() {
        // Reads the uid again at call time, so it deletes rows for whichever user is current then,
        // which may differ from the user in an earlier query.
        db.groupDao().deleteByUid(SpHelper.INSTANCE.getUid());
    }

    public GroupSettingLocalDataSource(DataBase db, SchedulerProvider schedulers) {
        this.db = db;
       this.schedulers = schedulers;
    }
}
