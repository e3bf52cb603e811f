/*
 * Reads and writes skip records and medals through the database's DAOs, always looking rows up by
 * data_id. saveSkipData inserts or updates, while updateSkipData only updates. The repository
 * calls them in that order around an upload, so the first call creates the row and the second
 * rewrites it with the post-upload state. updateMetal stores a medal only when a skip record with
 * the medal's data_id already exists.
 */
package com.galvilio.skipJoy.ui.mode.free;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.LogUtil;

public final class SkipModeLocalDataSource implements LocalDataSource {
    private final DataBase database;
    private final SchedulerProvider schedulerProvider;

    public SkipModeLocalDataSource(DataBase database, SchedulerProvider schedulerProvider) {
        this.database = database;
        this.schedulerProvider = schedulerProvider;
    }

    public final DataBase getDatabase() {
        return database;
    }

    public final SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    /**
     * The incoming record takes the existing row's room_key, so update() targets that row rather
     * than adding a second row for the same data_id.
     */
    public final void saveSkipData(RoomSkip roomSkip) {
        RoomSkip rs = database.skipDao().queryByDataId(roomSkip.getData_id());
        if (rs != null) {
            LogUtil.INSTANCE.log("更新数据库 ", roomSkip.toString());
            roomSkip.setRoom_key(rs.getRoom_key());
            database.skipDao().update(roomSkip);
        } else {
            LogUtil.INSTANCE.log("saveSkipData 插入数据库", roomSkip.toString());
            database.skipDao().insert(roomSkip);
        }

    }

    /**
     * When no skip row matches the medal's data_id, the medal is only logged and nothing is
     * stored.
     */
    public final void updateMetal(RoomMetal roomMetal) {
        RoomSkip rs = database.skipDao().queryByDataId(roomMetal.getData_id());
        if (rs != null) {
            LogUtil.INSTANCE.log("更新本地数据库 ", roomMetal.toString());
            rs.setSynchronize(0);
            // Inserts through metalDao even though the method name says update; the conflict
            // behaviour is decided by the DAO.
            database.metalDao().insert(roomMetal);
        } else {
            LogUtil.INSTANCE.log("updateSkipData 跟新", "rs ==null");
        }
    }

    /**
     * Unlike saveSkipData, this never inserts: a record with no matching data_id is logged and
     * dropped.
     */
    public final void updateSkipData(RoomSkip roomSkip) {
        RoomSkip rs = database.skipDao().queryByDataId(roomSkip.getData_id());
        if (rs != null) {
            LogUtil.INSTANCE.log("saveSkipData 跟新", roomSkip.toString());
            roomSkip.setRoom_key(rs.getRoom_key());
            database.skipDao().update(roomSkip);
        } else {
            LogUtil.INSTANCE.log("updateSkipData 跟新", "rs ==null");
        }
    }

}
