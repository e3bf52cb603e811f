/*
 * Builds the feedback screen's object chain: a repository over new remote and local data sources,
 * an action processor holder over that repository, and a view model. The view model comes from the
 * activity through a factory that holds the processor holder. The same scheduler provider is
 * shared by the sources and the processor holder.
 */
package com.galvilio.skipJoy.ui.feedback;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import androidx.lifecycle.ViewModelProviders;

/**
 * Module of FeedBackActivity.
 */
public final class FeedBackActivityModule {

    public final FeedBackViewModel providesViewModel(FeedBackActivity activity, FeedBackActionProcessorHolder processorHolder) {
        // ViewModelProviders ties the instance to the activity's store, so later calls for the
        // same activity return the stored view model and the factory runs only when none exists
        // yet.
        return ViewModelProviders
                .of(activity, new FeedBackViewModelFactory(processorHolder)).get(FeedBackViewModel.class);
    }

    public final FeedBackActionProcessorHolder providesActionProcessorHolder(
            FeedBackDataSourceRepository repository,
            SchedulerProvider schedulerProvider) {
        return new FeedBackActionProcessorHolder(repository, schedulerProvider);
    }


    public final FeedBackDataSourceRepository providesRepository(
            ServiceManager serviceManager,
            SchedulerProvider schedulerProvider,
            DataBase database)

    {
        // Each call creates fresh remote and local sources, so repositories built here never share
        // data source instances.
        return new FeedBackDataSourceRepository(
                new FeedBackRemoteDataSource(serviceManager, schedulerProvider),
                new FeedBackLocalDataSource(database, schedulerProvider)
        );
    }

}
