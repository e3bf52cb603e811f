package com.galvilio.skipJoy.ui.group.setting;

import a.h.b.a.a.a.b_2;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;

import i.a.d_2;
import i.a.v.e.b.i_2;

import java.util.ArrayList;
import java.util.List;

public final class GroupSettingLocalDataSource implements b_2 {
    private final DataBase db;
    private final SchedulerProvider schedulers;

    public final d_2<List<RoomGroup>> queryGroup() {
        d_2<List<RoomGroup>>  observable;
        LogUtil.INSTANCE.log("GroupSettingDataSourceRepository", "queryGroup");
        try{
            final List<RoomGroup> groups = db.groupDao().queryGroup(SpHelper.INSTANCE.getUid());
             observable = d_2.d(groups);
        }catch (final Exception e){
            LogUtil.INSTANCE.log("GroupSettingDataSourceRepository", e.toString());
            // On a database error, emit an empty list instead of failing
            final ArrayList<RoomGroup> list = new ArrayList<>();
            observable = new i_2<>(list);
        }
        return observable;
    }

    public GroupSettingLocalDataSource(DataBase db, SchedulerProvider schedulers) {
        this.db = db;
       this.schedulers = schedulers;
    }
}
