/*
 * Builds the main screen's objects from the shared service manager, schedulers and database. The
 * repository joins the splash repository with a scan repository. The action processor is built on
 * that repository, and the fragment's view model on the processor.
 */
package com.galvilio.skipJoy.ui.tab;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.ui.scan.DeviceScanDataSourceRepository;
import com.galvilio.skipJoy.ui.scan.DeviceScanLocalDataSource;
import com.galvilio.skipJoy.ui.scan.DeviceScanRemoteDataSource;
import com.galvilio.skipJoy.ui.splash.SplashModule;

public final class ContainerModule {

    public final ContainerDataSourceRepository providesRepository(ServiceManager serviceManager,
                                                                  SchedulerProvider schedulerProvider,
                                                                  DataBase database) {
        // Built the same way as in DeviceScanModule: a remote source on the service manager and
        // schedulers, and a local source on the database.
        DeviceScanDataSourceRepository deviceScanRepository = new DeviceScanDataSourceRepository(
                new DeviceScanRemoteDataSource(serviceManager, schedulerProvider), new DeviceScanLocalDataSource(database));
        // The splash repository comes from a fresh SplashModule given the same three inputs.
        return new ContainerDataSourceRepository(
                new SplashModule().providesRepository(serviceManager, schedulerProvider, database), deviceScanRepository);
    }

    public final ContainerActionProcessorHolder providesActionProcessorHolder(ContainerDataSourceRepository repository,
                                                                              SchedulerProvider schedulerProvider) {
        return new ContainerActionProcessorHolder(repository, schedulerProvider);
    }

    public final ContainerViewModel providesViewModel(ContainerFragment fragment, ContainerActionProcessorHolder processorHolder) {
        // Scoped to the fragment: an existing view model is returned unchanged, and the factory
        // with this processorHolder is used only on first creation.
        return ViewModelProviders.of(fragment, new ContainerViewModelFactory(processorHolder)).get(ContainerViewModel.class);
    }
}
