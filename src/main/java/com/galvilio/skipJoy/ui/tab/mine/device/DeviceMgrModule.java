/*
 * Builds the device manager's object graph. It creates a repository over remote and local data
 * sources that share one SchedulerProvider, and a processor holder over that repository. The view
 * model is obtained through ViewModelProviders for the fragment. The repository and the holder are
 * new objects on each call, while the view model is kept in the fragment's ViewModel store.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModel;

public final class DeviceMgrModule {

    public final DeviceMgrViewModel providesViewModel(DeviceMgrFragment fragment, DeviceMgrActionProcessorHolder processorHolder) {
        // If the fragment's store already holds a DeviceMgrViewModel, that instance is returned
        // and the factory built around this processorHolder goes unused.
        ViewModel vm = ViewModelProviders.of(fragment, new DeviceMgrViewModelFactory(processorHolder)).get(DeviceMgrViewModel.class);
        return (DeviceMgrViewModel) vm;
    }


    public final DeviceMgrDataSourceRepository providesRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        // The same schedulerProvider instance is given to both data sources.
        return new DeviceMgrDataSourceRepository(new DeviceMgrRemoteDataSource(serviceManager, schedulerProvider),
                new DeviceMgrLocalDataSource(database, schedulerProvider));
    }

    public final DeviceMgrActionProcessorHolder providesProcessorHolder(DeviceMgrDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        return new DeviceMgrActionProcessorHolder(repository, schedulerProvider);
    }

}
