/*
 * Builds the about screen's chain: the service manager goes into the remote source and repository,
 * the repository and schedulers into the processor holder, and the holder into the view model.
 */
package com.galvilio.skipJoy.ui.about

import androidx.lifecycle.ViewModelProviders
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager

class AboutModule {
    fun providesRepository(serviceManager: ServiceManager) =
        AboutDataSourceRepository(AboutRemoteDataSource(serviceManager), AboutLocalDataSource())

    fun providesActionProcessorHolder(repository: AboutDataSourceRepository, schedulerProvider: SchedulerProvider) =
        AboutActionProcessorHolder(repository, schedulerProvider)

    /**
     * ViewModelProviders calls the factory only when the activity holds no AboutViewModel yet;
     * otherwise it returns the stored one with its last state.
     */
    fun providesViewModel(activity: AboutActivity, processorHolder: AboutActionProcessorHolder): AboutViewModel =
        ViewModelProviders.of(activity, AboutViewModelFactory(processorHolder)).get(AboutViewModel::class.java)
}
