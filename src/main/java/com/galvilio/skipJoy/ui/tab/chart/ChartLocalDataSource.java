/*
 * Local data source for the chart tab that reads and deletes RoomSkip rows through the database's
 * skip DAO. queryAllSkipData limits the query to the uid and msuid stored in SpHelper, and skipDel
 * removes a row by its data_id.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 图表 本地数据源
 */
public final class ChartLocalDataSource implements LocalDataSource {
    private final DataBase database;

    private final SchedulerProvider schedulers;


    public ChartLocalDataSource(DataBase database, SchedulerProvider schedulers) {
        this.database = database;
        this.schedulers = schedulers;
    }

    public final Flowable<List<RoomSkip>> queryAllSkipData() {
        LogUtil.INSTANCE.log(this.getClass().getSimpleName(),"queryAllSkipData  suid  " + SpHelper.INSTANCE.getUid() + " suid " + SpHelper.INSTANCE.getMsuid() );
        // uid and msuid are read once, when the Flowable is built, not on each emission. An empty
        // result also writes an empty string through putLastData, and the list itself passes
        // through unchanged.
        return database.skipDao().queryAllSkip(SpHelper.INSTANCE.getUid(), SpHelper.INSTANCE.getMsuid()).map(it -> {
            if (it.isEmpty()) {
                LogUtil.INSTANCE.log("图表仓库", "数据为null");
                SpHelper.INSTANCE.putLastData("");
            }
            return it;
        });
    }

    public final void skipDel(RoomSkip roomSkip) {
        this.database.skipDao().deleteByDeviceId(roomSkip.getData_id());
    }

}
