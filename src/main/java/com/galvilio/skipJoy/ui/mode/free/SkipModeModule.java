/*
 * Wires this screen's objects together. The repository is built from a remote source over
 * ServiceManager and a local source over DataBase, both sharing the SchedulerProvider. The action
 * processor holder is built from that repository. The view model is obtained through the
 * activity's ViewModelProviders with a factory wrapping the holder.
 */
package com.galvilio.skipJoy.ui.mode.free;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModelProviders;

public final class SkipModeModule {

    public final SkipModeActionProcessorHolder providesActionProcessorHolder(
            SkipModeDataSourceRepository repository,
            SchedulerProvider schedulerProvider) {
        return new SkipModeActionProcessorHolder(repository, schedulerProvider);
    }

    public final SkipModeDataSourceRepository providesRepository(ServiceManager serviceManager,
                                                                               SchedulerProvider schedulerProvider, DataBase database) {
        return new SkipModeDataSourceRepository(new SkipModeRemoteDataSource(serviceManager,
                schedulerProvider), new SkipModeLocalDataSource(database, schedulerProvider));
    }

    /**
     * ViewModelProviders returns the instance already held for this activity if one exists, so the
     * factory runs only when no SkipModeViewModel is stored yet.
     */
    public final SkipModeViewModel providesViewModel(SkipModeActivity activity, SkipModeActionProcessorHolder processorHolder) {
        return ViewModelProviders.of(activity,
                new SkipModeViewModelFactory(processorHolder)).get(SkipModeViewModel.class);
    }
}
