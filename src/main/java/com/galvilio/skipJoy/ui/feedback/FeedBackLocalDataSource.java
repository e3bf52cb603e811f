/*
 * Local side of the feedback repository, built from a database and scheduler provider as the
 * account manager's local source is.
 */
package com.galvilio.skipJoy.ui.feedback;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

/** Feedback keeps nothing on the device. */
public final class FeedBackLocalDataSource implements LocalDataSource {
    public FeedBackLocalDataSource(DataBase dataBase, SchedulerProvider schedulers) {
    }
}
