/*
 * Reads and writes jump-rope records and translations through the app's Room-style DAOs. Lookups
 * use the language, uid and msuid stored in SpHelper, and saving upserts each record by its
 * data_id.
 */
package com.galvilio.skipJoy.ui.tab.main;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomTranslate;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 首页数据库
 */
public final class MeasureLocalDataSource implements LocalDataSource {

    private final DataBase db;
    private final SchedulerProvider schedulers;

    public MeasureLocalDataSource(DataBase db, SchedulerProvider schedulers) {
        this.db = db;
        this.schedulers = schedulers;
    }

    /**
     * 查询本地翻译
     */
    public final Flowable<List<RoomTranslate>> queryLocalTrans() {
        // The translation query runs on the calling thread as soon as this method is called.
        // Flowable.just only re-emits the list that was already loaded, using the language stored
        // at that moment.
        String language = SpHelper.INSTANCE.getLanguage();
        List<RoomTranslate> listAllTransalte = db.transDao().loadAllTranslate(language);
        LogUtil.INSTANCE.log("queryLocalTrans", listAllTransalte.size() + "  查询到本地翻译数据库");
        Flowable<List<RoomTranslate>> just = Flowable.just(listAllTransalte);
        return just;
    }

    /**
     * 查询未同步的数据
     */
    public final Flowable<List<RoomSkip>> queryNotSys() {
        LogUtil.INSTANCE.log("queryNotSys", "uid-- " + SpHelper.INSTANCE.getUid() + " mid " + SpHelper.INSTANCE.getMsuid());
        // The DAO returns the Flowable, filtered by the uid and msuid read at call time.
        return db.skipDao().queryNotSys(SpHelper.INSTANCE.getUid(), SpHelper.INSTANCE.getMsuid());
    }


    /**
     * 保存至数据库
     */
    public final void saveSkipDataList(List<RoomSkip> list) {
        // Upsert loop: each record issues a lookup by data_id, then either an insert or an update,
        // so a list of n records costs up to 2n database calls.
        for (RoomSkip rs : list) {
            RoomSkip roomSkip = db.skipDao().queryByDataId(rs.getData_id());
            if (roomSkip == null) {
                LogUtil.INSTANCE.log("main_saveSkipDataList", "-- " + rs);
                db.skipDao().insert(rs);
            } else {
                LogUtil.INSTANCE.log("main_update", "-- " + rs);
                // Copying the existing row's room_key makes the update target that row rather than
                // adding a duplicate.
                rs.setRoom_key(roomSkip.getRoom_key());
                db.skipDao().update(rs);
            }
        }
    }


    public final void updateSkipDataList(List<RoomSkip> list) {
        LogUtil.INSTANCE.log("updateSkipDataList", "--");
        // Writes the whole list in a single DAO call. The repository calls this after a successful
        // upload.
        db.skipDao().updateList(list);
    }
}
