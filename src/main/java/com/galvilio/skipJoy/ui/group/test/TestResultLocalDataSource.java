/*
 * Reads the signed-in account's groups and records from the database, keyed by the uid SpHelper
 * holds.
 */
package com.galvilio.skipJoy.ui.group.test;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.utils.SpHelper;

import java.util.List;

public final class TestResultLocalDataSource implements LocalDataSource {
    private final DataBase db;

    public TestResultLocalDataSource(DataBase db) {
        this.db = db;
    }

    public final List<RoomGroup> queryGroup() {
        return db.groupDao().queryGroup(SpHelper.INSTANCE.getUid());
    }

    /** The member's newest record, or null. */
    public final RoomSkip queryLastSkip(String suid) {
        List<RoomSkip> skips = db.skipDao().queryLastSkip(SpHelper.INSTANCE.getUid(), suid);
        // Only the first row the DAO returns is used; no rows gives null, which TestResultAdapter
        // shows as "-".
        return skips.isEmpty() ? null : skips.get(0);
    }
}
