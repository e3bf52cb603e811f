/*
 * Holds the database and scheduler handles for account management and clears the stored user
 * session values through SpHelper.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.SpHelper;

public final class AccountMgrLocalDataSource implements LocalDataSource {
    private final DataBase database;
    private final SchedulerProvider schedulerProvider;

    public AccountMgrLocalDataSource(  DataBase database,   SchedulerProvider schedulerProvider) {
        this.database = database;
        this.schedulerProvider = schedulerProvider;
    }

    public final DataBase getDatabase() {
        return this.database;
    }

    public final SchedulerProvider getSchedulerProvider() {
        return this.schedulerProvider;
    }

    /**
     * Writes an empty string to each of eight user-related entries, from the active id through the
     * MAC list, instead of removing them; neither the database nor the scheduler field is used
     * here.
     */
    public final void clearPrefsUser() {
        SpHelper.INSTANCE.putActiveId("");
        SpHelper.INSTANCE.putUid("");
        SpHelper.INSTANCE.putUser("");
        SpHelper.INSTANCE.putAccount("");
        SpHelper.INSTANCE.putMainSuid("");
        SpHelper.INSTANCE.putLastData("");
        SpHelper.INSTANCE.putMacMapJson("");
        SpHelper.INSTANCE.putMacList("");
    }
}
