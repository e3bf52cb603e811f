package com.galvilio.skipJoy.ui.splash;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

/**
 * 本地数据源
 */
public final class LoginLocalDataSource implements DataSource {

    private final DataBase database;

    private final SchedulerProvider schedulerProvider;

    public LoginLocalDataSource(DataBase database, SchedulerProvider schedulerProvider) {
        this.database = database;
        this.schedulerProvider = schedulerProvider;
    }

    public final DataBase getDatabase() {
        return this.database;
    }

    public final SchedulerProvider getSchedulerProvider() {
        return this.schedulerProvider;
    }
}
