/*
 * Dagger module for the home screen that wires a chain of dependencies: the repository is built
 * from fresh remote and local data sources, the processor holder wraps the repository, and the
 * view model is obtained through the fragment's ViewModelProvider.
 */
package com.galvilio.skipJoy.ui.tab.main;

import androidx.lifecycle.ViewModelProviders;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import dagger.Module;
import dagger.Provides;

/**
 * 首页
 */
@Module
public final class MeasureModule {

    @Provides
    public final MeasureDataSourceRepository providesChartRepository(ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database){
        // Each call builds new remote and local data sources that share the same scheduler
        // provider.
        return new MeasureDataSourceRepository(new MeasureRemoteDataSource(serviceManager, schedulerProvider),
                new MeasureLocalDataSource(database, schedulerProvider));
    }

    @Provides
    public final MeasureActionProcessorHolder providesChartActionProcessorHolder(MeasureDataSourceRepository repository
            , SchedulerProvider schedulerProvider){
        return new MeasureActionProcessorHolder(repository, schedulerProvider);
    }

    @Provides
    public final MeasureViewModel providesViewModel(MeasureFragment fragment, MeasureActionProcessorHolder processorHolder){
        // ViewModelProviders returns the view model already stored for this fragment if there is
        // one, and uses the factory only when none exists yet.
        return ViewModelProviders.of(fragment, new MeasureViewModelFactory(processorHolder)).get(MeasureViewModel.class);
    }
}
