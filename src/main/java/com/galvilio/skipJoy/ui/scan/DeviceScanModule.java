/*
 * Builds the scan screen's objects. The repository joins a remote source, built on the service
 * manager and schedulers, with a local source built on the database. The action processor is built
 * on that repository, and the view model on the processor.
 */
package com.galvilio.skipJoy.ui.scan;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

public final class DeviceScanModule {
    public final DeviceScanDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        return new DeviceScanDataSourceRepository(new DeviceScanRemoteDataSource(serviceManager, schedulerProvider),
                new DeviceScanLocalDataSource(database));
    }

    public final DeviceScanActionProcessorHolder providesActionProcessorHolder(DeviceScanDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        return new DeviceScanActionProcessorHolder(repository, schedulerProvider);
    }

    public final DeviceScanViewModel providesViewModel(DeviceScanActivity activity, DeviceScanActionProcessorHolder processorHolder) {
        // ViewModelProviders returns the activity's existing view model when there is one. The
        // factory, and the processorHolder passed here, are used only on first creation.
        return ViewModelProviders.of(activity, new DeviceScanViewModelFactory(processorHolder)).get(DeviceScanViewModel.class);
    }
}
